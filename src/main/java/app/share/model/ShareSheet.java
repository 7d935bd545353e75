/*
 * Dialog content that shows a row of share buttons for one ShareInfoBase payload. createView
 * inflates the layout, stores the Activity and binds each button id to onClick, which maps the
 * clicked id to an index into the parallel arrays, shares, then dismisses. Sharing is gated by
 * tooFastChecker and handles only ShareImgInfo, sending its first URL and message through
 * ShareManager; any other payload gets a toast instead.
 */
package app.share.model;

import android.app.Activity;
import android.view.View;

import app.json.TooFastChecker;
import app.share.ShareListener;
import app.share.ShareManager;
import com.zydm.base.statistics.analytics.Analytics;
import app.util2.CollectionUtils;
import app.util2.LogUtils;
import app.util2.ScreenUtils;
import app.util2.SystemUtils;
import app.util2.ToastUtils;
import app.widget.content.DialogContent;

import com.evberia.syhd.R;

public class ShareSheet extends DialogContent {
    public Activity activity;
    /**
     * buttonIds, labels and shareTypes are parallel arrays. One index picks the button, the
     * analytics label and the share type; for example, index 2 is QQ with type 4. Keep their order
     * and length in step.
     */
    public int[] buttonIds = {R.id.shareToWeixin, R.id.shareToFriend, R.id.shareToQQ, R.id.shareToQzone, R.id.shareToWeiboText};
    public TooFastChecker tooFastChecker = new TooFastChecker(1000);
    /**
     * Only logs each outcome with its share type; nothing is reported back to whoever opened the
     * sheet.
     */
    public ShareListener listener = new ShareListener() {
        @Override
        public void onCancel(int type) {
            LogUtils.log(ShareSheet.this.tag, "mShareListener  onCancel" + type);
        }

        @Override
        public void onSuccess(int type) {
            LogUtils.log(ShareSheet.this.tag, "mShareListener  onSuccess" + type);
        }

        @Override
        public void onFail(int type) {
            LogUtils.log(ShareSheet.this.tag, "mShareListener  onError" + type);
        }
    };
    public ShareInfoBase shareInfo;
    public String[] labels = {"微信", "朋友圈", "QQ", "空间", "微博"};
    public int[] shareTypes = {1, 3, 4, 5, 2};

    public ShareSheet(ShareInfoBase shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    public View createView(Activity activity) {
        // onClick shares with this stored Activity, so clicks rely on createView having run first.
        this.activity = activity;
        View view = ScreenUtils.inflateView(activity, R.layout.dialog_share_sheet, null);
        bindShareItems(view);
        setupViews();
        return view;
    }

    public final void recordShareType(int shareIndex) {
        Analytics.getInstance().shareType(this.labels[shareIndex]);
    }

    public final void share(Activity activity, int index) {
        // A null payload or a throttled call returns silently, before anything is recorded.
        if (this.shareInfo == null || this.tooFastChecker.isTooFast()) {
            return;
        }
        int shareType = this.shareTypes[index];
        if (this.shareInfo instanceof ShareImgInfo) {
            // Share type 4 first checks that the package named here is installed, and shows a
            // toast without recording or sharing when it is not.
            if (shareType == 4 && !SystemUtils.isPackageInstalled(activity, "com.tencent.mobileqq")) {
                ToastUtils.queueToast(ScreenUtils.getStringRes(R.string.qq_no_installed));
                return;
            }
            recordShareType(index);
            // Only the first URL is shared; any further images in the list are ignored.
            String url = ((ShareImgInfo) this.shareInfo).getUrls().get(0);
            ShareImageParams imageParams = new ShareImageParams(url);
            imageParams.msg = ((ShareImgInfo) this.shareInfo).getMsg();
            LogUtils.log(this.tag, "shareUrl:" + url);
            ShareManager.getInstance().share(activity, shareType, imageParams, this.listener);
            return;
        }
        ToastUtils.showToast("暂时不支持多图分享");
    }

    public final void bindShareItems(View view) {
        for (int id : this.buttonIds) {
            bindClickView(view, id);
        }
    }

    public final void setupViews() {
    }

    @Override
    public void onClick(View view) {
        // Views whose id is not in buttonIds give a negative index and are ignored without
        // dismissing.
        int index = CollectionUtils.indexOf(this.buttonIds, view.getId());
        if (index >= 0) {
            share(this.activity, index);
            // Dismissal follows share whether or not share returned early.
            dismissDialog();
        }
    }
}
