/*
 * Reads a ShareArgs from the intent extra "data_key", fills the text views from it and loads the
 * first picture URL when there is one. The copy button and the share button both build their text
 * with shareText(), so the copied text and the text given to the share dialog match. Activity
 * results that come back while sharing are passed on to the ShareManager singleton.
 */
package com.evberia.syhd.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.syhd.R;

import app.base.BaseActivity;
import app.ext.AppExtensionsKt;
import app.nav.launch.DialogHelper;
import app.nav.launch.ShareArgs;
import app.share.ShareManager;
import app.share.model.ShareImgInfo;
import app.util2.ClipboardUtils;
import app.util2.StringUtils;
import app.util2.ToastUtils;

/**
 * The goods share page: shows the goods, its prices, earning and Taobao password, and offers the
 * share sheet for its main picture with the share text.
 */
public class ShareActivity extends BaseActivity {
    public ShareArgs args;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The launcher must put a ShareArgs under "data_key"; every line below reads args without
        // a null check.
        args = getIntent().getParcelableExtra("data_key");
        ((TextView) findView(R.id.toolbar_title)).setText(R.string.share_title);
        ((TextView) findView(R.id.share_goods_title)).setText(StringUtils.isEmpty(args.title) ? args.description : args.title);
        ((TextView) findView(R.id.share_price)).setText(getString(R.string.share_price, StringUtils.nullToEmpty(args.stdPrice), StringUtils.nullToEmpty(args.couponPrice)));
        ((TextView) findView(R.id.share_earn)).setText(getString(R.string.share_earn, StringUtils.nullToEmpty(args.estimateEarn)));
        ((TextView) findView(R.id.share_password)).setText(StringUtils.nullToEmpty(args.taobaoPassword));
        // With no picture URL the image view keeps whatever the layout gives it.
        if (!args.getPicUrls().isEmpty()) {
            AppExtensionsKt.loadUrl((ImageView) findView(R.id.share_image), args.getPicUrls().get(0));
        }
        findView(R.id.share_copy).setOnClickListener(v -> {
            ClipboardUtils.setClipboardText(shareText());
            ToastUtils.showToast("复制成功");
        });
        findView(R.id.share_btn).setOnClickListener(v -> {
            // The share dialog is built from the pictures, so with none only a message is shown.
            if (args.getPicUrls().isEmpty()) {
                ToastUtils.showStringRes(R.string.share_no_picture);
                return;
            }
            DialogHelper.createDialog(this, new ShareImgInfo(args.getPicUrls(), shareText()));
        });
    }

    /**
     * The text that goes with the picture: the goods, its price after coupon and the Taobao password.
     */
    public String shareText() {
        // Gives three lines: title, the share_price string filled with both prices, then the
        // password. For example title "Cup" and password "abc" give "Cup\n<price line>\nabc"; a
        // null field gives an empty piece, not "null".
        return StringUtils.nullToEmpty(args.title) + "\n"
                + getString(R.string.share_price, StringUtils.nullToEmpty(args.stdPrice), StringUtils.nullToEmpty(args.couponPrice)) + "\n"
                + StringUtils.nullToEmpty(args.taobaoPassword);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the ShareManager singleton see results of activities that were started
        // during sharing.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
