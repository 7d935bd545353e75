/*
 * Switches status bar icons between dark and light across device families. The first
 * applyStatusBarStyle call probes helpers in a fixed order and stores the first mechanism that
 * works in the static barType; later calls go straight to that mechanism.
 * applyTranslucentStatusBar reads barType to choose window flags, so calling it before any style
 * call uses the generic branches. The cached type is shared by every activity in the process.
 */
package app.permission.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 不同手机类型状态栏切换工具类
 */
public class StatusBarHelper {
    private final static int TYPE_FLYME = 7;
    private final static int TYPE_MIUI = 5;
    private final static int TYPE_MIUI_6 = 6;
    private final static int TYPE_YUNOS = 8; //阿里云的yunos

    private final static int TYPE_COLOROS = 10;
    private final static int TYPE_NUBIA = 3; //nubia
    private final static int TYPE_VIVO = 9;
    private final static int TYPE_ANDROID_6 = 4;
    private final static int TYPE_NORMAL_LOLLIPOP = 1;

    private final static int TYPE_NORMAL = 2;
    /**
     * 0 means not yet detected; this class only ever sets it during that detection.
     */
    public static int barType = 0;


    /**
     * 根据颜色类型去切换状态栏深浅颜色，true 为深色字体，false 为浅色字体。
     */
    public static int applyStatusBarStyle(final Activity activity, final boolean dark) {
        Window window = activity.getWindow();
        // Each probe gets the window or activity and the dark flag, and the first returning true
        // decides the type, so order matters and later probes are not tried. Below KitKat nothing
        // is applied. On 6.0 or later with no probe succeeding, the standard light-status-bar call
        // is applied and the brand only picks between two type values; older devices get
        // TYPE_NORMAL with no change.
        if (barType == 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                barType = TYPE_NORMAL_LOLLIPOP;
            } else if (FlymeStatusBarHelper.setFlymeDarkIcon(window, dark)) {
                barType = TYPE_FLYME;
            } else if (MiuiStatusBarHelper.setMiuiDarkIcon(window, dark)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    barType = TYPE_MIUI_6;
                } else {
                    barType = TYPE_MIUI;
                }
            } else if (YunOsHelper.setYunOsStatusBarDarkMode(activity, dark)) {
                barType = TYPE_YUNOS;
            } else if (VivoHelper.isVivoDarkModeSupported()) {
                barType = TYPE_VIVO;
            } else if (ColorOsStatusBarHelper.setColorOsDarkIcon(window, dark)) {
                barType = TYPE_COLOROS;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                SystemUiHelper.setLightStatusBar(window, dark);
                //6.0后，非小米手机
                if ("nubia".equalsIgnoreCase(Build.BRAND)) {
                    barType = TYPE_NUBIA;
                } else {
                    barType = TYPE_ANDROID_6;
                }
            } else {
                barType = TYPE_NORMAL;
            }
        } else if (barType == TYPE_FLYME) {
            FlymeStatusBarHelper.setFlymeDarkIcon(window, dark);

        } else if (barType == TYPE_MIUI || barType == TYPE_MIUI_6) {
            MiuiStatusBarHelper.setMiuiDarkIcon(window, dark);

        } else if (barType == TYPE_YUNOS) {
            YunOsHelper.setYunOsStatusBarDarkMode(activity, dark);

        } else if (barType == TYPE_COLOROS) {
            ColorOsStatusBarHelper.setColorOsDarkIcon(window, dark);

        } else if (barType == TYPE_VIVO ||//设置vivo状态栏。
                barType == TYPE_NUBIA ||    //nubia设置状态栏
                barType == TYPE_ANDROID_6) {
            SystemUiHelper.setLightStatusBar(window, dark);

        }

        return barType;
    }


    /**
     * Pads content below the status bar, then lets the window draw behind it. Padding is added to
     * the current top and left, right and bottom are set to 0, so starting from 0, two calls with
     * height 60 leave 120.
     */
    public static void applyTranslucentStatusBar(final Activity activity, int statusBarHeight, final int state) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || activity == null) {
            return;
        }

        Window window = activity.getWindow();
        View view = window.getDecorView().findViewById(android.R.id.content);
        if (view != null)
            view.setPadding(0, view.getPaddingTop() + statusBarHeight, 0, 0);


        if (barType == TYPE_MIUI ||      //开启kitkat 透明样式
                barType == TYPE_FLYME ||
                barType == TYPE_YUNOS
                ) {  //MIUI、FLYME、YUNOS
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // setStatusBarColor takes effect only with system bar backgrounds drawn and the
                // translucent flag cleared.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // Only this 5.x branch reads state: a nonzero state keeps the translucent flag for
                // the type found by the version probe; every other case clears it.
                if ((barType == TYPE_VIVO)
                        && state != 0) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                } else {
                    window.clearFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                }

                // Lets content extend behind the transparent status bar while keeping insets
                // stable.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

    }
}
