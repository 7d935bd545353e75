/*
 * Shares links and images to QQ Zone through the Tencent SDK and reports the outcome to a
 * ShareListener with platform code 5. Each share call stores its listener, share type and image
 * path in fields that the shared tencentListener reads when the SDK answers. One share should
 * therefore finish before the next starts. The SDK's answer arrives only through onActivityResult,
 * which the hosting screen must forward. The image file is deleted on error, on cancel and on a
 * non-null completion.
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

import app.share.model.ShareImageParams;
import app.share.model.ShareLinkParams;
import app.json.AppConfig;
import app.util2.LogUtils;
import app.util2.StringUtils;
import app.rx.SchedulerProvider;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public class QzonePlatform implements ShareApi {

    public final String tag = QzonePlatform.class.getSimpleName();

    public Activity activity;
    public Tencent tencent;
    // 1: link share, 2: image share
    public int shareType = 1;
    /**
     * The listener of the latest share call. A new call replaces it, so only the latest caller
     * hears the outcome.
     */
    public ShareListener listener;
    /**
     * The image path of the latest share. For a link share it may be the caller's own image URL
     * rather than a saved file; it is passed to deleteFile either way.
     */
    public String imageUrl;

    /**
     * One SDK listener serves both share kinds. It reads shareType, listener and imageUrl when the
     * callback fires, so those fields must still describe the share in flight.
     */
    public IUiListener tencentListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // A null completion result is ignored: the listener is not told and the image is not
            // deleted.
            if (null == o) {
                return;
            }
            switch (shareType) {
                case 1:
                case 2:
                    // The image is deleted before the listener hears of success.
                    BitmapUtils.deleteFile(imageUrl);
                    if (listener != null) {
                        listener.onSuccess(5);
                    }
                    break;
            }
        }

        @Override
        public void onError(UiError error) {
            switch (shareType) {
                case 1:
                case 2:
                    BitmapUtils.deleteFile(imageUrl);
                    if (listener != null) {
                        listener.onFail(5);
                    }
                    break;
            }
        }

        @Override
        public void onCancel() {
            switch (shareType) {
                case 1:
                case 2:
                    BitmapUtils.deleteFile(imageUrl);
                    if (listener != null) {
                        listener.onCancel(5);
                    }
                    break;
            }
        }
    };

    public QzonePlatform(Activity activity) {
        this.activity = activity;
        // Created with the QQ app id from AppConfig. The activity is kept because every SDK share
        // call launches from it.
        tencent = Tencent.createInstance(AppConfig.config.getQqAppId(), activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tencent != null) {
            // Hands the result of the SDK's screen to tencentListener. Without this forwarding, no
            // outcome ever reaches the listener.
            Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener);
        }
    }

    @Override
    public void login(ShareCallback callback) {

    }

    @Override
    public void shareLink(ShareLinkParams params, ShareListener callback) {
        // A null params fails at once with code 5, before listener or shareType change. The
        // callback must not be null.
        if (params == null) {
            callback.onFail(5);
            return;
        }
        this.listener = callback;
        shareType = 1;
        ArrayList<String> imageUrls = new ArrayList<>();

        // A remote image URL is preferred. With none, the given image file is saved through
        // BitmapUtils and that local path is used instead.
        imageUrl = params.getImageUrl();

        if (StringUtils.isEmpty(imageUrl)) {
            imageUrl = BitmapUtils.saveShareImage(params.getImageFile());
        }
        imageUrls.add(imageUrl);
        Bundle bundle = new Bundle();
        bundle.putString("targetUrl", params.getTargetUrl());
        // Title and summary go through StringUtils.truncate with limits of 200 and 600 before
        // being put in the bundle.
        bundle.putString("title", StringUtils.truncate(params.getTitle(), 200));
        bundle.putString("summary", StringUtils.truncate(params.getSummary(), 600));
        // req_type 1 is the SDK's image-and-text share type. shareImage instead sends 3 through
        // publishToQzone.
        bundle.putInt("req_type", 1);
        bundle.putStringArrayList("imageUrl", imageUrls);
        LogUtils.d(tag, "params = " + bundle.toString());
        shareToQzone(bundle);
    }

    @Override
    public void shareImage(final ShareImageParams shareImageParams, final ShareListener listener) {
        if (shareImageParams == null) {
            listener.onFail(5);
            return;
        }
        this.listener = listener;
        shareType = 2;
        // Glide's submit().get() blocks, so the download runs on the io scheduler and the bundle
        // is built back on the main thread. Any error in the chain, such as an interrupted or
        // failed load, reports failure with code 5.
        Single.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws InterruptedException, ExecutionException {
                RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(activity).asBitmap();
                bitmapRequestBuilder.load(shareImageParams.imageUrl);
                return bitmapRequestBuilder.submit().get();
            }
        })
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        // A missing or recycled bitmap fails with code 5, and nothing is saved.
                        if (bitmap == null || bitmap.isRecycled()) {
                            listener.onFail(5);
                            return;
                        }
                        // The bitmap is saved to a file because the publish call takes paths. The
                        // path is kept in imageUrl so tencentListener can delete the file
                        // afterwards.
                        imageUrl = BitmapUtils.saveShareImage(bitmap);
                        ArrayList<String> imageUrls = new ArrayList<>();
                        imageUrls.add(imageUrl);
                        Bundle bundle = new Bundle();
                        bundle.putInt("req_type", 3);
                        bundle.putStringArrayList("imageUrl", imageUrls);
                        LogUtils.d(tag, "params = " + bundle.toString());
                        // The summary is added after the log line, so the logged bundle does not
                        // show it.
                        bundle.putString("summary", shareImageParams.msg);
                        publishToQzone(bundle);
                    }
                }, error -> listener.onFail(5));
    }

    /**
     * 发表到QQ空间
     */
    public final void publishToQzone(Bundle bundle) {
        // A null bundle returns silently. In that case neither the listener is called nor the
        // image deleted.
        if (null == bundle) {
            return;
        }
        tencent.publishToQzone(activity, bundle, tencentListener);
    }

    /**
     * 分享到QQ空间
     */
    public final void shareToQzone(Bundle bundle) {
        if (null == bundle) {
            return;
        }
        tencent.shareToQzone(activity, bundle, tencentListener);
    }

    @Override
    public void handleResponse(Object data) {

    }
}
