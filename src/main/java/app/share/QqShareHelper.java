/*
 * Drives QQ login and sharing through one SDK instance and a single result listener. Each entry
 * point records its kind in shareType (0 login, 1 link, 2 image), along with its listener and any
 * local image path. The listener routes later results by that kind, so only one operation may be
 * in flight at a time. Results reach the listener only when the hosting activity forwards
 * onActivityResult here. A finished, failed or cancelled share deletes its local image file, and a
 * successful login passes the SDK's JSON response to the login callback.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.json.AppConfig;
import app.share.model.ShareImageParams;
import app.share.model.ShareInfoHolder;
import app.share.model.ShareLinkParams;
import app.util2.LogUtils;
import app.util2.StringUtils;
import app.rx.SchedulerProvider;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public class QqShareHelper implements ShareApi {

    public final String tag = QqShareHelper.class.getSimpleName();
    public Tencent tencent;
    /**
     * Selects the routing in uiListener, and the default of 0 sends results that come before any
     * call to the login branch.
     */
    public int shareType = 0;
    public ShareCallback loginListener;
    public ShareListener callback;
    public Activity activity;
    /**
     * Local file path of the image being shared, deleted when the share ends.
     */
    public String imageUrl;
    public IUiListener uiListener = new IUiListener() {

        @Override
        public void onComplete(Object response) {//如果返回成功
            // A null response is dropped without notifying any listener.
            if (response == null) {
                return;
            }
            switch (shareType) {
                case 0: {
                    handleAuthResponse(response);
                    break;
                }
                // Link and image shares end the same way: the temporary file is removed and the
                // share listener receives 4.
                case 1:
                case 2: {
                    // 分享完成
                    BitmapUtils.deleteFile(imageUrl);
                    callback.onSuccess(4);
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onError(UiError e) {
            switch (shareType) {
                case 0: {
                    loginListener.onFailure();
                    break;
                }
                case 1:
                case 2: {
                    BitmapUtils.deleteFile(imageUrl);
                    if (callback != null) {
                        callback.onFail(4);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onCancel() {
            switch (shareType) {
                case 0: {
                    loginListener.onCancel();
                    break;
                }
                case 1:
                case 2: {
                    BitmapUtils.deleteFile(imageUrl);
                    if (callback != null) {
                        callback.onCancel(4);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public QqShareHelper(Activity activity) {
        this.activity = activity;
        // tencent is always null here, so each helper creates its own instance with the configured
        // app id.
        if (tencent == null) {
            tencent = Tencent.createInstance(AppConfig.config.getQqAppId(), activity);
        }
    }

    /**
     * Emits an empty string whatever token it is given, and handleAuthResponse uses that only as a
     * completion signal.
     */
    public final Single<String> toStringObservable(final String accessToken) {
        return Single.just("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This static call decodes the result and invokes uiListener.
        if (tencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }
    }

    public final void sendBundle(Bundle params) {
        if (params == null) {
            return;
        }
        tencent.shareToQQ(activity, params, uiListener);
    }

    @Override
    public void handleResponse(Object response) {
        // here we handle nothing
    }

    @Override
    public void login(ShareCallback callback) {
        if (callback == null) {
            return;
        }
        // Set before the SDK call so that the result is routed to loginListener.
        this.shareType = 0;
        loginListener = callback;
        tencent.login(activity, "get_simple_userinfo", uiListener);
    }

    @Override
    public void shareLink(ShareLinkParams params, ShareListener callback) {
        // callback must be non-null, since even a null params calls it.
        if (params == null) {
            callback.onFail(4);
            return;
        }
        this.callback = callback;
        this.shareType = 1;
        // Prefers a ready local image; otherwise the bitmap is saved as share.png, which gives an
        // empty path if saving fails.
        imageUrl = params.getLocalImage();
        if (StringUtils.isEmpty(imageUrl)) {
            imageUrl = BitmapUtils.saveShareImage(params.getImageFile());
        }

        Bundle bundle = new Bundle();
        //这条分享消息被好友点击后的跳转URL。
        bundle.putString("targetUrl", params.getTargetUrl());
        //分享的标题，最多30个字符。
        bundle.putString("title", StringUtils.truncate(params.getTitle(), 30));
        //分享的消息摘要，最多40个字。
        bundle.putString("summary", StringUtils.truncate(params.getSummary(), 40));
        //分享类型：5 图片，1 图文。
        bundle.putInt("req_type", 1);
        //分享的图片URL
        bundle.putString("imageUrl", imageUrl);
        //手q客户端顶部，替换“返回”按钮文字，如果为空，用返回代替
        bundle.putString("appName", "");

        LogUtils.info(tag, "params = " + bundle.toString());
        sendBundle(bundle);
    }


    @Override
    public void shareImage(final ShareImageParams params, ShareListener callback) {
        if (params == null) {
            callback.onFail(4);
            return;
        }
        this.callback = callback;
        this.shareType = 2;
        // Glide's get() blocks, so loading runs on the io scheduler, while saving and sending
        // happen on the ui scheduler.
        Single.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws InterruptedException, ExecutionException {
                RequestBuilder<Bitmap> requestBuilder = Glide.with(activity)
                        .asBitmap();
                requestBuilder.load(params.imageUrl);
                return requestBuilder.submit().get();
            }
        })
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        if (bitmap == null || bitmap.isRecycled()) {
                            callback.onFail(4);
                            return;
                        }
                        // Overwrites imageUrl, so the listener deletes this saved file once the
                        // share ends.
                        imageUrl = BitmapUtils.saveShareImage(bitmap);
                        Bundle bundle = new Bundle();
                        bundle.putInt("req_type", 5);
                        bundle.putString("imageLocalUrl", imageUrl);

                        LogUtils.info(tag, "params = " + bundle.toString());
                        sendBundle(bundle);
                    }
                }, error -> callback.onFail(4));
    }

    public final void handleAuthResponse(Object response) {
        // The cast expects the login response to be a JSONObject, and a missing or empty
        // access_token fails the login.
        JSONObject jsonObject = (JSONObject) response;
        String accessToken = jsonObject.optString("access_token");
        if (StringUtils.isEmpty(accessToken)) {
            loginListener.onFailure();
            return;
        }
        // The emitted string is ignored; on success the full JSON response text goes to the login
        // callback.
        toStringObservable(accessToken)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe(new DisposableSingleObserver<String>() {
                    @Override
                    public void onSuccess(String stringResponse) {
                        ShareInfoHolder shareInfoHolder = new ShareInfoHolder();
                        shareInfoHolder.data = jsonObject.toString();
                        loginListener.onSuccess(shareInfoHolder);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loginListener.onFailure();
                    }
                });
    }
}
