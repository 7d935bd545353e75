package app.ext;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.rx.SchedulerProvider;
import app.util2.ImageLoader;
import app.util2.StringUtils;

import kotlin.text.StringsKt;

import io.reactivex.Completable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * App的一些通用方法
 */
public final class AppExtensionsKt {

   /**
    * Returns the same view, so calls can be chained.
    */
   public static final View onClick(View $this$onClick, View.OnClickListener listener) {
      Intrinsics.checkParameterIsNotNull($this$onClick, "$this$onClick");
      Intrinsics.checkParameterIsNotNull(listener, "listener");
      $this$onClick.setOnClickListener(listener);
      return $this$onClick;
   }

   /**
    * Wraps the Function0 in a listener that ignores the clicked view.
    */
   public static final View onClick(View $this$onClick, final Function0<Unit> method) {
      Intrinsics.checkParameterIsNotNull($this$onClick, "$this$onClick");
      Intrinsics.checkParameterIsNotNull(method, "method");
      $this$onClick.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            method.invoke();
         }
      });
      return $this$onClick;
   }

   /**
    * Work is subscribed on the io scheduler, and completion or error is delivered on the UI
    * scheduler.
    */
   public static final Completable scheduledIoMainUi(Completable $this$scheduledIoMainUi) {
      Intrinsics.checkParameterIsNotNull($this$scheduledIoMainUi, "$this$scheduledIoMainUi");
      Completable completable = $this$scheduledIoMainUi.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui());
      Intrinsics.checkExpressionValueIsNotNull(completable, "subscribeOn(MtSchedulers…On(MtSchedulers.mainUi())");
      return completable;
   }

   public static final String hideReplace(String $this$hideReplace) {
      Intrinsics.checkParameterIsNotNull($this$hideReplace, "$this$hideReplace");
      // Masks the middle of the text, keeping a short visible prefix and, for long texts, the last four characters
      CharSequence masked = $this$hideReplace.length() < 1?($this$hideReplace + "*"):($this$hideReplace.length() < 5?StringsKt.replaceRange($this$hideReplace, 1, $this$hideReplace.length(), "**"):StringsKt.replaceRange($this$hideReplace, 3, $this$hideReplace.length() < 9?$this$hideReplace.length():$this$hideReplace.length() - 4, "****"));
      // Examples: "ab" becomes "a**"; "abcdef" (6 characters, under 9) becomes "abc****";
      // "13812345678" (11 characters) keeps the first three and last four as "138****5678". An
      // empty string is the only input shorter than 1 and becomes "*".
      return masked.toString();
   }

   public static final void dismissLoading(Activity $this$dismissLoading) {
      Intrinsics.checkParameterIsNotNull($this$dismissLoading, "$this$dismissLoading");
      // Any Activity that is not a BaseActivity is left untouched, as it is in showLoading.
      if($this$dismissLoading instanceof BaseActivity) {
         ((BaseActivity)$this$dismissLoading).dismissLoadingDialog();
      }

   }

   public static final void showLoading(Activity $this$showLoading, boolean isCancelable) {
      Intrinsics.checkParameterIsNotNull($this$showLoading, "$this$showLoading");
      if($this$showLoading instanceof BaseActivity) {
         ((BaseActivity)$this$showLoading).showLoadingDialog(isCancelable);
      }

   }

   public static final void setVisible(View $this$setVisible, boolean visible) {
      Intrinsics.checkParameterIsNotNull($this$setVisible, "$this$setVisible");
      // false uses GONE rather than INVISIBLE, so the view also stops taking layout space.
      $this$setVisible.setVisibility(visible?View.VISIBLE:View.GONE);
   }

   public static final void loadUrl(ImageView $this$loadUrl, String url) {
      Intrinsics.checkParameterIsNotNull($this$loadUrl, "$this$loadUrl");
      // A null or empty url returns without touching the view, so whatever image it already shows
      // stays.
      if(StringUtils.isEmpty(url)) {
         return;
      }
      Context context = $this$loadUrl.getContext();
      Intrinsics.checkExpressionValueIsNotNull(context, "this.context");
      ImageLoader.INSTANCE.load(context, url == null?"":url, $this$loadUrl);

   }

   public static final void setHtmlText(TextView $this$setHtmlText, String text) {
      Intrinsics.checkParameterIsNotNull($this$setHtmlText, "$this$setHtmlText");
      // Only text containing '<' is parsed as HTML. Null text is checked as "" and then set as it
      // is.
      if(StringsKt.contains(text != null?text:"", '<', false)) {
         // From API level 24 (N) the two-argument fromHtml with legacy mode is used, and the
         // one-argument form below that.
         $this$setHtmlText.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY):Html.fromHtml(text));
      } else {
         $this$setHtmlText.setText(text);
      }

   }
}
