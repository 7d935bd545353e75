package com.evberia.syhd.ui.mine.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evberia.syhd.R;
import com.evberia.syhd.api.bean.LoginBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common.base.config.WxConfig;
import app.ext.AppExtensionsKt;
import com.lib.base.data.ApiCallback;
import app.error.ApiError;
import app.base.BaseActivity;
import app.util2.ClipboardUtils;
import app.common.base.util.StringUtils;
import app.util2.ToastUtils;
import app.widget.dialog.MessageDialog;
import app.api.ApiFactory;
import account.AccountUtils;
import app.nav.launch.AppNavigator;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public final class InviteActivity extends BaseActivity {
    public HashMap _$_findViewCache;

    static {
        new Companion(null);
    }

    /**
     * Memoizes findViewById per id. A null result is stored but treated as a miss, so that id is
     * searched again on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492941);
        // May be null when the intent lacks the extra. It is passed unchanged to checkInviteCode.
        String _key = getIntent().getStringExtra("data_key");
        final String str = _key;
        TextView define_btn = (TextView) _$_findCachedViewById(R.id.define_btn);
        AppExtensionsKt.onClick(define_btn, new InviteSubmitAction(str));
        TextView to_contact = (TextView) _$_findCachedViewById(R.id.to_contact);
        AppExtensionsKt.onClick(to_contact, new ContactClickAction());
    }

    /**
     * With WeChat installed, show a dialog offering to copy text and open WeChat. Otherwise only a
     * toast is shown and nothing is copied.
     */
    public final void gotoContact() {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), WxConfig.Companion.appId(), false);
        if (api.isWXAppInstalled()) {
            MessageDialog dialog = new MessageDialog(getActivity());
            dialog.setTitle((int) R.string.wechat_contact_title);
            dialog.setMessage((int) R.string.wechat_contact_content);
            dialog.setNegativeButtonCancel(2131689605);
            dialog.setPositiveButton((int) R.string.wechat_contact_copy_share, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Copy first, so the text is already on the clipboard when WeChat comes to the
                    // front.
                    ClipboardUtils.copy(InviteActivity.this.getString(2131689842));
                    dialogInterface.dismiss();
                    AppNavigator.openWechat(InviteActivity.this.getActivity());
                }
            });
            dialog.show();
            return;
        }
        ToastUtils.queueStringRes(R.string.wechat_not_installed_copy);
    }

    /**
     * Click handler for the contact button, wrapped as a Kotlin Function0.
     */
    final class ContactClickAction extends Lambda<Unit> implements Function0<Unit> {

        ContactClickAction() {
            super(0);
        }

        @Override
        public final Unit invoke() {
            InviteActivity.this.gotoContact();
            return Unit.INSTANCE;
        }
    }

    /**
     * Click handler for the submit button. It carries the intent key captured in onCreate.
     */
    final class InviteSubmitAction extends Lambda<Unit> implements Function0<Unit> {
        final String $_key;

        InviteSubmitAction(String str) {
            super(0);
            this.$_key = str;
        }

        @Override
        public final Unit invoke() {
            EditText input = (EditText) InviteActivity.this._$_findCachedViewById(R.id.input);
            String code = input.getText().toString();
            // Empty input only shows a toast; no request is sent.
            if (StringUtils.isEmpty(code)) {
                ToastUtils.showStringRes(R.string.wrong_invite_code);
            } else {
                ApiFactory.getLoginApi().checkInviteCode(code, this.$_key).executeOnMain().a(new ApiCallback<LoginBean>() {
                    // Errors are ignored and the screen stays open, so the user can edit the code
                    // and submit again.
                    @Override
                    public void onError(ApiError apiError) {
                        // 错误不作处理
                    }

                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        // Only a successful check logs in, with source "register", and closes this
                        // screen.
                        AccountUtils.saveTokenAndLogin(loginBean.getToken(), "register");
                        InviteActivity.this.finish();
                    }
                });
            }
            return Unit.INSTANCE;
        }
    }
}
