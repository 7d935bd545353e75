/*
 * Drives WeChat login and link or image sharing through the WeChat open SDK, aimed at either a
 * chat session or the timeline as fixed at construction. login, shareLink and shareImage each set
 * isShare, reset shareType and store the caller's listener, then send a request. The SDK's reply
 * comes back later through handleResponse(Object), which uses isShare to decide whether it belongs
 * to a share or a login. A successful login is followed by a network call that exchanges the
 * returned code for access-token data, delivered on the UI scheduler.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evberia.syhd.R;

import app.api3.HttpUtils;
import app.json.AppConfig;
import app.share.model.ShareImageParams;
import app.share.model.ShareInfoHolder;
import app.share.model.ShareLinkParams;
import app.util2.GsonUtils;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import reader.collections.CopyableMap;
import com.lib.base.data.ApiCallback;
import app.error.ApiError;
import app.rx.SchedulerProvider;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public class WeChatPlatform implements ShareApi {
    /**
     * Login callback; it is set only after the install check in login passes, and it is read when
     * the auth reply arrives.
     */
    public ShareCallback loginListener;
    /**
     * Share listener from the latest shareLink or shareImage call; replies report to it together
     * with shareType.
     */
    public ShareListener listener;
    public int shareType;
    /**
     * Selects the timeline scene instead of a chat session, and also makes shareType 3 rather than
     * 1.
     */
    public boolean timeline = false;
    /**
     * Tells handleResponse whether the pending reply is for a share or a login; each entry point
     * overwrites it, so only one outstanding request at a time is routed correctly.
     */
    public boolean isShare = false;
    public Context context;
    public IWXAPI api;

    public WeChatPlatform(Context context, boolean timeline) {
        this.context = context;
        this.timeline = timeline;
        String wechatAppId = AppConfig.config.getWeChatAppId();
        // The app is registered with the same configured id right after the API object is created;
        // every request is sent through this instance.
        api = WXAPIFactory.createWXAPI(context, wechatAppId, true);
        api.registerApp(wechatAppId);
        isShare = false;
    }

    /**
     * Builds a transaction id from the sanitized type followed by the current time in
     * milliseconds, e.g. type "img" at 12345 ms gives "img12345", so repeated shares get different
     * ids.
     */
    public final String buildTransaction(final String type) {
        return (StringUtils.sanitize(type) + System.currentTimeMillis()).trim();
    }

    public final void resetShareType() {
        // Uses the same codes that ShareManager.createPlatform maps to this class: 3 for timeline,
        // 1 for session.
        shareType = timeline ? 3 : 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // do nothing
    }

    /**
     * Routes by error code first, then by isShare: OK, user cancel and every other code become
     * success, cancel and fail for shares, and success, cancel and failure for logins. The
     * listeners are null-checked because no request may have set them.
     */
    public final void handleResponse(BaseResp resp) {
        final String tag = "WeChatPlatform";
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (isShare) {
                if (listener != null) {
                    listener.onSuccess(shareType);
                }
            } else {
                // A login reply is expected to be a SendAuth.Resp carrying the authorization code.
                String code = ((SendAuth.Resp) resp).code;
                Log.d(tag, "onResp code : " + code);
                //通过code 获取access_token信息
                final String url = AppConfig.config.getWeChatApiHost() + "/sns/oauth2/access_token?appid=" + AppConfig.config.getWeChatAppId() + "&secret=" + AppConfig.config.getWeChatSecret() + "&code=" + code + "&grant_type=authorization_code";
                // Logs only the part before the secret parameter, so the secret stays out of the
                // log.
                Log.d(tag, "onResp url : " + url.substring(0, url.indexOf("&secret=")));
                // The blocking HTTP fetch runs on the io scheduler and the result is observed on
                // the UI scheduler, so the login callbacks run there.
                Single.fromCallable(new Callable<CopyableMap<String, String>>() {
                    @Override
                    public CopyableMap<String, String> call() throws IOException, KeyManagementException, NoSuchAlgorithmException {
                        return HttpUtils.fetchResponse(url);
                    }
                })
                        .subscribeOn(SchedulerProvider.io())
                        .observeOn(SchedulerProvider.ui())
                        .subscribe(new SingleObserver<CopyableMap<String, String>>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                // do nothing
                            }

                            @Override
                            public void onSuccess(CopyableMap<String, String> map) {
                                Log.d(tag, "onSuccess: " + StringUtils.sanitize(map.toString()));
                                ShareInfoHolder shareInfoHolder = new ShareInfoHolder();
                                // The response map is serialized to JSON and handed to the login
                                // listener as the holder's data.
                                shareInfoHolder.data = GsonUtils.toJson(map);
                                if (loginListener != null) {
                                    loginListener.onSuccess(shareInfoHolder);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (loginListener != null) {
                                    loginListener.onFailure();
                                }
                            }
                        });
            }
        } else if (BaseResp.ErrCode.ERR_USER_CANCEL == resp.errCode) {
            if (isShare) {
                if (listener != null) {
                    listener.onCancel(shareType);
                }
            } else {
                if (loginListener != null) {
                    loginListener.onCancel();
                }
            }
        } else {
            if (isShare) {
                if (listener != null) {
                    listener.onFail(shareType);
                }
            } else {
                if (loginListener != null) {
                    loginListener.onFailure();
                }
            }
        }
    }


    @Override
    public void login(final ShareCallback callback) {
        isShare = false;
        resetShareType();
        Log.d("WeChatPlatform", "login: ");
        // When WeChat is missing, the callback fails at once and loginListener keeps its previous
        // value.
        if (!isWXAppInstalled()) {
            callback.onFailure();
            return;
        }
        Log.d("WeChatPlatform", "login start : ");
        loginListener = callback;
        SendAuth.Req request = new SendAuth.Req();
        // Requests the snsapi_userinfo scope; sendReq returns no outcome, and the reply arrives
        // later through handleResponse.
        request.scope = "snsapi_userinfo";
        request.state = "ralrodex_wechat";
        api.sendReq(request);
    }

    @Override
    public void shareLink(final ShareLinkParams content, final ShareListener callback) {
        isShare = true;
        resetShareType();
        // The install check comes before listener is stored, so a missing app fails this callback
        // without replacing the previous listener.
        if (!isWXAppInstalled()) {
            callback.onFail(shareType);
            return;
        }
        listener = callback;
        if (content == null) {
            callback.onFail(shareType);
            return;
        }
        final String url = content.getTargetUrl();
        // A share without a target URL fails here, since the webpage object is built from it.
        if (StringUtils.isEmpty(url)) {
            callback.onFail(shareType);
            return;
        }
        Log.d("WeChatPlatform", "shareLink start share : ");
        // Downloads the image to a file and decodes it on the io scheduler; any error in that
        // chain is replaced by the params' own image bitmap, so the share still goes ahead with
        // the fallback.
        BitmapUtils.fetchImageFile(content.getImageUrl())
                .map(new Function<File, Bitmap>() {
                    @Override
                    public Bitmap apply(File f) {
                        return BitmapUtils.decodeFile(f);
                    }
                })
                .subscribeOn(SchedulerProvider.io())
                .onErrorReturnItem(content.getImageFile())
                .observeOn(SchedulerProvider.ui())
                .subscribe(new ApiCallback<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = url;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        // Title and summary are cut to the SDK's length limits before sending.
                        msg.title = StringUtils.truncate(content.getTitle(), WXMediaMessage.TITLE_LENGTH_LIMIT);
                        msg.description = StringUtils.truncate(content.getSummary(), WXMediaMessage.DESCRIPTION_LENGTH_LIMIT);
                        // The thumbnail is compressed by BitmapUtils with 150, 150 and 32; it is
                        // attached only when the result is non-empty and at most 32768 bytes,
                        // otherwise the message is sent without a thumbnail.
                        byte[] bytes = BitmapUtils.compressBitmap(bitmap, 150, 150, 32);
                        if (bytes != null && bytes.length > 0 && bytes.length <= 32 * 1024) {
                            //设置缩略图
                            msg.thumbData = bytes;
                        }
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        // The scene follows the timeline flag given to the constructor.
                        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                        // Sending is not the share outcome; success, cancel or failure is reported
                        // later through handleResponse.
                        api.sendReq(req);
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        apiError.report();
                        // Reports through the stored listener, which this shareLink call set to
                        // its own callback.
                        listener.onFail(shareType);
                    }
                });
    }

    @Override
    public void shareImage(final ShareImageParams shareImageParams, final ShareListener callback) {
        isShare = true;
        resetShareType();
        if (!isWXAppInstalled()) {
            callback.onFail(shareType);
            return;
        }
        listener = callback;
        if (shareImageParams == null) {
            callback.onFail(shareType);
            return;
        }
        // Glide's submit().get() blocks until the bitmap loads, which is why the callable is
        // subscribed on the io scheduler; load or interruption errors reach the error consumer,
        // which fails the share.
        Single.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws InterruptedException, ExecutionException {
                RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
                requestBuilder.load(shareImageParams.imageUrl);
                return requestBuilder.submit().get();
            }
        })
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        // The full bitmap is sent as the image object, and unlike shareLink no
                        // thumbnail is set.
                        WXImageObject imageObject = new WXImageObject(bitmap);
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imageObject;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("img");
                        req.message = msg;
                        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                        api.sendReq(req);
                    }
                }, error -> listener.onFail(shareType));
    }

    @Override
    public void handleResponse(Object data) {
        final String tag = "WeChatPlatform";
        Log.d(tag, "parse: ");

        if (!(data instanceof BaseResp)) {
            return;
        }
        handleResponse((BaseResp) data);
    }

    /**
     * Shows the not-installed toast whenever the app is absent, before callers fail their
     * callbacks.
     */
    public boolean isWXAppInstalled() {
        boolean installed = api.isWXAppInstalled();
        if (!installed) {
            ToastUtils.showStringRes(R.string.wx_not_installed);
        }
        return installed;
    }
}
