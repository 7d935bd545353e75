/*
 * Shares content to Weibo for the platform currently held by ShareManager. onCreate registers the
 * SDK handler. On the first onStart, the page reads the WeiBoPlatform content and listener. Link
 * params get a fetched image plus combined text, and image params get a bitmap loaded through
 * Glide with optional text. Either way the message goes to shareHandler.shareMessage. The SDK
 * result arrives through onNewIntent, which dispatches to the WbShareCallback methods; these close
 * the page, then notify the stored listener.
 */
package com.ralrodex.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import app.share.BitmapUtils;
import app.share.ShareListener;
import app.share.ShareManager;
import app.share.WeiBoPlatform;
import app.share.model.ShareImageParams;
import app.share.model.ShareLinkParams;
import app.share.model.ShareParams;
import com.lib.base.data.ApiCallback;
import app.error.ApiError;
import app.rx.SchedulerProvider;
import app.util2.StringUtils;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public class WeiBoShareActivity extends AppCompatActivity implements WbShareCallback {

  public WbShareHandler shareHandler;

  /**
   * Stays false until the first onResume; onStart checks it so a share is started at most once.
   */
  public boolean resumed = false;

  /**
   * Null until a share method stores the platform's listener; the result callbacks check it before
   * use.
   */
  public ShareListener callback;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    shareHandler = new WbShareHandler(this);
    // Registration comes before any share or result intent is handled.
    shareHandler.registerApp();
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // The SDK returns the share result as a new intent; doResultIntent calls the matching
    // onWbShare method on this page.
    shareHandler.doResultIntent(intent, this);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // 再次回到前台时关闭页面
    if (resumed) {
      onBackPressed();
    } else {
      resumed = true;
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Coming back from the share screen starts the page again: the share has begun already, and
    // onResume closes the page.
    if (resumed) {
      return;
    }
    // Any platform other than Weibo closes the page without sharing.
    if (!(ShareManager.getInstance().getPlatform() instanceof WeiBoPlatform)) {
      onBackPressed();
      return;
    }
    WeiBoPlatform weiBoPlatform = (WeiBoPlatform) ShareManager.getInstance().getPlatform();
    ShareParams content = weiBoPlatform.content;
    if (content instanceof ShareLinkParams) {
      shareComposedContent((ShareLinkParams) content, weiBoPlatform.listener);
    } else {
      // Content that is not link params is cast to image params, so the platform must hold one of
      // these two types.
      shareImageUrl((ShareImageParams) content, weiBoPlatform.listener);
    }
  }

  @Override
  public void onWbShareSuccess() {
    onBackPressed();
    if (callback != null) {
      callback.onSuccess(getShareType());
    }
  }

  @Override
  public void onWbShareCancel() {
    onBackPressed();
    if (callback != null) {
      callback.onCancel(getShareType());
    }
  }

  @Override
  public void onWbShareFail() {
    onBackPressed();
    if (callback != null) {
      callback.onFail(getShareType());
    }
  }

  public int getShareType() {
    // Every outcome reports the same share type, 2 (Weibo).
    return 2;
  }

  public void shareComposedContent(final ShareLinkParams params, final ShareListener callback) {
    this.callback = callback;
    // Null params fail at once, reported to the listener just stored.
    if (params == null) {
      onWbShareFail();
      return;
    }
    // The fetch and decode run on the io scheduler; any error there is replaced by
    // params.getImageFile(), so the subscriber gets that bitmap instead of an error.
    BitmapUtils.fetchImageFile(params.getImageUrl())
        .map(new Function<File, Bitmap>() {
          @Override
          public Bitmap apply(File file) {
            return BitmapUtils.decodeFile(file);
          }
        })
        .subscribeOn(SchedulerProvider.io())
        .onErrorReturnItem(params.getImageFile())
        .observeOn(SchedulerProvider.ui())
        .subscribe(new ApiCallback<Bitmap>() {
          @Override
          public void onSuccess(Bitmap bitmap) {
            TextObject textObject = new TextObject();
            // The three parts are joined with no separator.
            textObject.text = params.getTitle()
                + params.getDescription() + params.getSummary();
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);
            WeiboMultiMessage message = new WeiboMultiMessage();
            message.textObject = textObject;
            message.imageObject = imageObject;
            shareHandler.shareMessage(message, false);
          }

          @Override
          public void onError(ApiError e) {
            // The error is reported before the share is marked failed.
            e.report();
            onWbShareFail();
          }
        });
  }

  public void shareImageUrl(final ShareImageParams params, final ShareListener callback) {
    this.callback = callback;
    Single.fromCallable(new Callable<Bitmap>() {
      @Override
      public Bitmap call() throws InterruptedException, ExecutionException {
        RequestBuilder<Bitmap> requestBuilder = Glide
            .with(WeiBoShareActivity.this).asBitmap();
        requestBuilder.load(params.imageUrl);
        // submit().get() blocks until Glide finishes loading, which is why the callable runs on
        // the io scheduler.
        return requestBuilder.submit().get();
      }
    }).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui())
        .subscribe(new Consumer<Bitmap>() {
          @Override
          public void accept(Bitmap bitmap) {
            // A null or recycled bitmap cannot be attached, so the share fails.
            if (bitmap == null || bitmap.isRecycled()) {
              onWbShareFail();
            } else {
              ImageObject imageObject = new ImageObject();
              imageObject.setImageObject(bitmap);
              WeiboMultiMessage message = new WeiboMultiMessage();
              message.imageObject = imageObject;
              // The image is always attached; text is added only when msg is non-empty.
              if (!StringUtils.isEmpty(params.msg)) {
                TextObject textObject = new TextObject();
                textObject.text = params.msg;
                message.textObject = textObject;
              }
              shareHandler.shareMessage(message, false);
            }
          }
        }, error -> onWbShareFail());
  }
}
