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

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * App的一些通用方法
 */
@Metadata(
   d1 = {"\u0000^\n\u0000\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0011\u001a\n\u0010\u0000\u001a\u00020\u0001*\u00020\u0002\u001a\n\u0010\u0000\u001a\u00020\u0001*\u00020\u0003\u001a\u001a\u0010\u0004\u001a\u00020\u0005*\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00052\u0006\u0010\b\u001a\u00020\u0005\u001a\n\u0010\t\u001a\u00020\u0005*\u00020\u0005\u001a\u001a\u0010\n\u001a\u00020\u0001*\u00020\u000b2\u0006\u0010\f\u001a\u00020\u00052\u0006\u0010\r\u001a\u00020\u000e\u001a\u0014\u0010\u000f\u001a\u00020\u0001*\u00020\u00102\b\u0010\f\u001a\u0004\u0018\u00010\u0005\u001a\"\u0010\u0011\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u0002H\u00140\u00130\u0012\"\u0004\b\u0000\u0010\u0014*\b\u0012\u0004\u0012\u0002H\u00140\u0012\u001a\u0018\u0010\u0015\u001a\u00020\u000b*\u00020\u000b2\f\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u00010\u0017\u001a\u0012\u0010\u0015\u001a\u00020\u000b*\u00020\u000b2\u0006\u0010\u0018\u001a\u00020\u0019\u001a\n\u0010\u001a\u001a\u00020\u001b*\u00020\u001b\u001a\u0012\u0010\u001c\u001a\u00020\u0001*\u00020\u000b2\u0006\u0010\u001d\u001a\u00020\u001e\u001a\u0014\u0010\u001f\u001a\u00020\u0001*\u00020 2\b\u0010!\u001a\u0004\u0018\u00010\u0005\u001a\u0012\u0010\"\u001a\u00020\u0001*\u00020\u000b2\u0006\u0010#\u001a\u00020\u001e\u001a\u001a\u0010$\u001a\u00020\u0001*\u00020\u000b2\u0006\u0010%\u001a\u00020\u001e2\u0006\u0010&\u001a\u00020\u001e\u001a\u0012\u0010'\u001a\u00020\u0001*\u00020\u000b2\u0006\u0010#\u001a\u00020\u001e\u001a\u0012\u0010(\u001a\u00020\u0001*\u00020\u000b2\u0006\u0010#\u001a\u00020\u001e\u001a\u0012\u0010)\u001a\u00020\u0001*\u00020\u000b2\u0006\u0010#\u001a\u00020\u001e\u001a\u001a\u0010*\u001a\u00020\u0001*\u00020\u000b2\u0006\u0010+\u001a\u00020\u001e2\u0006\u0010,\u001a\u00020\u001e\u001a\u0012\u0010-\u001a\u00020\u0001*\u00020\u000b2\u0006\u0010.\u001a\u00020\u000e\u001a\u0012\u0010/\u001a\u00020\u0001*\u00020\u00022\u0006\u00100\u001a\u00020\u000e\u001a\u0012\u0010/\u001a\u00020\u0001*\u00020\u00032\u0006\u00100\u001a\u00020\u000e¨\u00061"},
   d2 = {"dismissLoading", "", "Landroid/app/Activity;", "Landroidx/fragment/app/Fragment;", "getString", "", "Landroid/content/Intent;", "key", "defaultValue", "hideReplace", "loadBackground", "Landroid/view/View;", "url", "blur", "", "loadUrl", "Landroid/widget/ImageView;", "mapPacking", "Lio/reactivex/Single;", "Lcom/zydm/base/rx/Packing;", "T", "onClick", "method", "Lkotlin/Function0;", "listener", "Landroid/view/View$OnClickListener;", "scheduledIoMainUi", "Lio/reactivex/Completable;", "setBackgroundColorRes", "res", "", "setHtmlText", "Landroid/widget/TextView;", "text", "setPaddingBottom", "padding", "setPaddingHorizontal", "paddingLeft", "paddingRight", "setPaddingLeft", "setPaddingRight", "setPaddingTop", "setPaddingVertical", "paddingTop", "paddingBottom", "setVisible", "visible", "showLoading", "isCancelable", "BaseLibrary_release"},
   mv = {1, 1, 15}
)
public final class AppExtensionsKt {

   public static final View onClick(View $this$onClick, View.OnClickListener listener) {
      Intrinsics.checkParameterIsNotNull($this$onClick, "$this$onClick");
      Intrinsics.checkParameterIsNotNull(listener, "listener");
      $this$onClick.setOnClickListener(listener);
      return $this$onClick;
   }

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
      return masked.toString();
   }

   public static final void dismissLoading(Activity $this$dismissLoading) {
      Intrinsics.checkParameterIsNotNull($this$dismissLoading, "$this$dismissLoading");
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
      $this$setVisible.setVisibility(visible?0:8);
   }

   public static final void loadUrl(ImageView $this$loadUrl, String url) {
      Intrinsics.checkParameterIsNotNull($this$loadUrl, "$this$loadUrl");
      if(StringUtils.isEmpty(url)) {
         return;
      }
      ImageLoader imageLoader = ImageLoader.INSTANCE;
      Context context = $this$loadUrl.getContext();
      Intrinsics.checkExpressionValueIsNotNull(context, "this.context");
      imageLoader.load(context, url == null?"":url, $this$loadUrl);

   }

   public static final void setHtmlText(TextView $this$setHtmlText, String text) {
      Intrinsics.checkParameterIsNotNull($this$setHtmlText, "$this$setHtmlText");
      if(StringsKt.contains((CharSequence)(text != null?text:""), '<', false)) {
         $this$setHtmlText.setText(Build.VERSION.SDK_INT >= 24?Html.fromHtml(text, 0):Html.fromHtml(text));
      } else {
         $this$setHtmlText.setText(text);
      }

   }
}
