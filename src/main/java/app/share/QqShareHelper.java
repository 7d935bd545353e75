package app.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import app.json.JsonConfig;
import app.share.model.ShareImageParams;
import app.share.model.ShareInfoHolder;
import app.share.model.ShareLinkParams;
import app.util2.LogUtils;
import app.util2.StringUtils;
import app.rx.SchedulerProvider;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public class QqShareHelper implements ShareApi {

    public final String tag = QqShareHelper.class.getSimpleName();
    public d.e.d.c_2 tencent;
    public int shareType = 0;
    public ShareCallback loginListener;
    public ShareListener callback;
    public Activity activity;
    public String imageUrl;
    public d.e.d.b_2 uiListener = new d.e.d.b_2() {

        @Override
        public void a(Object response) {//如果返回成功
            if (response == null) {
                return;
            }
            switch (shareType) {
                case 0: {
                    handleAuthResponse(response);
                    break;
                }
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
        public void a(d.e.d.d_2 e) {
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
        if (tencent == null) {
            tencent = d.e.d.c_2.a(JsonConfig.instance.getAppId(), activity);
        }
    }

    public final e.a.e_2<String> toStringObservable(final String accessToken) {
        e.a.e_2<String> observable = e.a.e_2.b("");
        return observable;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tencent != null) {
            d.e.d.c_2.a(requestCode, resultCode, data, uiListener);
        }
    }

    public final void sendBundle(Bundle params) {
        if (params == null) {
            return;
        }
        tencent.b(activity, params, uiListener);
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
        this.shareType = 0;
        loginListener = callback;
        tencent.a(activity, "get_simple_userinfo", uiListener);
    }

    @Override
    public void shareLink(ShareLinkParams params, ShareListener callback) {
        if (params == null) {
            callback.onFail(4);
            return;
        }
        this.callback = callback;
        this.shareType = 1;
        imageUrl = params.getLocalImage();
        if (StringUtils.isEmpty(imageUrl)) {
            imageUrl = BitmapUtils.saveShareImage(params.getImageUrl());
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
        e.a.e_2.b(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws InterruptedException, ExecutionException {
                d.a.a.j<Bitmap> into = d.a.a.c_2.a(activity)
                        .d();
                into.a(params.imagePath);
                return (Bitmap) into.c().get();
            }
        })
                .b(SchedulerProvider.io())
                .a(SchedulerProvider.ui())
                .d(new e.a.k.d_2<Bitmap>() {
                    @Override
                    public void a(Bitmap bitmap) {
                        if (bitmap == null || bitmap.isRecycled()) {
                            callback.onFail(4);
                            return;
                        }
                        imageUrl = BitmapUtils.saveShareImage(bitmap);
                        Bundle bundle = new Bundle();
                        bundle.putInt("req_type", 5);
                        bundle.putString("imageLocalUrl", imageUrl);

                        LogUtils.info(tag, "params = " + bundle.toString());
                        sendBundle(bundle);
                    }
                });
    }

    public final void handleAuthResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        String accessToken = jsonObject.optString("access_token");
        if (StringUtils.isEmpty(accessToken)) {
            loginListener.onFailure();
            return;
        }
        toStringObservable(accessToken)
                .b(SchedulerProvider.io())
                .a(SchedulerProvider.ui())
                .a(new e.a.m.c_2<String>() {
                    @Override
                    public void onSuccess(String stringResponse) {
                        ShareInfoHolder shareInfoHolder = new ShareInfoHolder();
                        loginListener.onSuccess(shareInfoHolder);
                    }

                    @Override
                    public void a(Throwable e) {
                        loginListener.onFailure();
                    }
                });
    }
}
