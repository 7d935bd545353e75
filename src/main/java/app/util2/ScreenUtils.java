/*
 * Screen and resource helpers that resolve through the global application held by AppHolder: dp
 * and px conversion with rounding, colors, drawables, strings and dimensions, layout inflation,
 * and system UI flags on an activity's window. Most lookups run through getResources, which goes
 * through getApp. The static block calls dpToPx when the class first loads, so AppHolder.app must
 * already be set by then or class loading fails.
 */
package app.util2;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import reader.notify.AppHolder;
import androidx.core.content.ContextCompat;

/**
 * 屏幕相关工具类
 */

public class ScreenUtils {
  static {
    dpToPx(1);
    dpToPx(10);
  }

  public static int dpToPx(float dpValue) {
    final float scale = getResources().getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds to nearest for positive values: at density 2.75, 10 dp
    // gives 27.5 + 0.5 = 28.0, so 28 px.
    return (int) (dpValue * scale + 0.5f);
  }

  public static int getColor(int colorId) {
    return ContextCompat.getColor(getApp(), colorId);
  }

  public static Application getApp() {
    return AppHolder.app;
  }

  public static View inflateView(Activity a, int id) {
    LayoutInflater inflater = LayoutInflater.from(a);
    // With no root, layout_ attributes on the inflated root view are not applied.
    return inflater.inflate(id, null);
  }

  public static View inflateView(Activity a, int id, ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(a);
    // The parent supplies layout params for the root view, and false keeps the view unattached so
    // the caller adds it.
    return inflater.inflate(id, parent, false);
  }

  public static String getFormattedString(int resId, Object... formatArgs) {
    return getResources().getString(resId, formatArgs);
  }

  public static void setLightStatusBar(Activity activity) {
    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so older versions are left unchanged.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    final Window window = activity.getWindow();
    int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
    final int lightFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    // The flags replace the whole visibility value rather than being ORed in, so other flags set
    // before are cleared; an exact match skips the call.
    if (systemUiVisibility == lightFlags) {
      return;
    }
    window.getDecorView().setSystemUiVisibility(lightFlags);
  }

  public static void setPaddingTop(View view, int paddingTop) {
    if (view == null) return;
    view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(),
            view.getPaddingBottom());
  }

  public static int pxToDp(float pxValue) {
    final float scale = getResources().getDisplayMetrics().density;
    // Same rounding in reverse: 28 px at density 2.75 is about 10.18, plus 0.5 gives 10.
    return (int) (pxValue / scale + 0.5f);
  }

  public static int getDimensionPx(int resourceId) {
    return getResources().getDimensionPixelSize(resourceId);
  }

  public static void setFullScreen(Activity activity) {
    // Uses the same API 23 gate and exact-match check as setLightStatusBar, but without the light
    // status bar flag, so it also clears that flag.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    final Window window = activity.getWindow();
    int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
    final int fullScreenFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    if (systemUiVisibility == fullScreenFlags) {
      return;
    }
    window.getDecorView().setSystemUiVisibility(fullScreenFlags);
  }

  public static int[] getScreenSize() {
    final DisplayMetrics metrics = getResources().getDisplayMetrics();
    final int widthPixels = metrics.widthPixels;
    int heightPixels = metrics.heightPixels;
    // 高度在区间内时取整到 800 / 1280
    final int mipFullMin = 700;
    // Width is returned as is; a height of 700 to 800 becomes 800 and 1180 to 1280 becomes 1280,
    // both ranges inclusive: 1200 gives 1280, while 1100 or 1300 stay unchanged.
    if (heightPixels >= mipFullMin && heightPixels <= 800) {
      heightPixels = 800;
    }
    final int mipHalfMin = 1180;
    if (heightPixels >= mipHalfMin && heightPixels <= 1280) {
      heightPixels = 1280;
    }
    return new int[]{widthPixels, heightPixels};
  }

  public static Resources getResources() {
    return getApp().getResources();
  }

  public static Drawable getDrawable(int imgId) {
    return ContextCompat.getDrawable(getApp(), imgId);
  }

  public static String getStringRes(int resId) {
    return getApp().getString(resId);
  }
}
