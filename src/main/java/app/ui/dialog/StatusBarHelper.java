/*
 * Picks a status bar icon-colour path once per process, stores it in statusBarMode and reuses it.
 * The first setStatusBarStyle call tries each vendor helper in a fixed order, then the generic API
 * 23 call, and records a number for the path taken; later calls re-apply only that path.
 * setStatusBarPadding reads the stored mode to choose window flags, so it depends on
 * setStatusBarStyle having run first.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarHelper {

    /**
     * 0 means no path chosen yet; any other value is the path picked by the first
     * setStatusBarStyle call.
     */
    public static int statusBarMode;//使用默认状态栏适配

    /**
     * 设置状态栏字体图标颜色,4.4以上版本可用
     *
     * @param activity 需要设置的activity
     * @return 选用的状态栏适配模式
     */
    public static int setStatusBarStyle(Activity activity, boolean dark) {

        Window window = activity.getWindow();

        // The setter helpers apply the colour while they are being tried, so this first pass is
        // also the first application; the first helper that reports success wins.
        if (statusBarMode == 0) {
            //初次执行，如果手机支持设置。测底选用一种状态栏
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                statusBarMode = 1;
            } else {
                if (FlymeStatusBarHelper.setFlymeDarkIcon(window, dark)) {
                    statusBarMode = 7;
                } else if (MiuiStatusBarHelper.setMiuiDarkIcon(window, dark)) {
                    // The same helper path is stored as 6 or 5 depending on API 23, and
                    // setStatusBarPadding handles 5 differently.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        statusBarMode = 6;
                    } else {
                        statusBarMode = 5;
                    }
                } else if (YunOsStatusBar.setYunOsStatusBar(activity, dark)) {
                    statusBarMode = 8;
                } else if (VivoRom.isVivoSupported()) {
                    statusBarMode = 9;
                } else if (ColorOsStatusBar.setColorOsStatusBar(window, dark)) {
                    statusBarMode = 10;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SystemBarHelper.setLightStatusBar(window, dark);
                    // Only the brand check separates 3 from 4; on later calls both re-apply
                    // through SystemBarHelper.
                    if ("nubia".equalsIgnoreCase(Build.BRAND)) {
                        statusBarMode = 3;
                    } else {
                        statusBarMode = 4;
                    }
                } else {
                    // No branch below matches 1 or 2, so later calls leave the bar as it is.
                    statusBarMode = 2;
                }
            }
        } else {
            if (statusBarMode == 7) {
                FlymeStatusBarHelper.setFlymeDarkIcon(window, dark);
            } else if (statusBarMode == 6 || statusBarMode == 5) {
                MiuiStatusBarHelper.setMiuiDarkIcon(window, dark);
            } else if (statusBarMode == 8) {
                YunOsStatusBar.setYunOsStatusBar(activity, dark);
            } else if (statusBarMode == 10) {
                ColorOsStatusBar.setColorOsStatusBar(window, dark);
            } else if (statusBarMode == 9 || statusBarMode == 3 || statusBarMode == 4) {
                SystemBarHelper.setLightStatusBar(window, dark);
            }
        }

        return statusBarMode;
    }

    /**
     * @param activity activity实例
     * @param topPadding 内容区域增加的顶部内边距
     * @param themeRes 当前activity Theme
     */
    public static void setStatusBarPadding(Activity activity, int topPadding, int themeRes) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        View content = decorView.findViewById(android.R.id.content);
        if (content != null) {
            // Adds to the current top padding and sets the other sides to 0, so every call moves
            // content down by topPadding again.
            content.setPadding(0, content.getPaddingTop() + topPadding, 0, 0);
        }

        // These modes keep the translucent status flag and skip the transparent-colour setup
        // below.
        if (statusBarMode == 5 || statusBarMode == 7 || statusBarMode == 8) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return;
        }
        // From API 23 the window draws its own bar background with a transparent colour; the
        // translucent flags are cleared so they do not override it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上
            if (statusBarMode == 9 && themeRes != 0) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
