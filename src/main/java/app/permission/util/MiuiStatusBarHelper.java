/*
 * Turns MIUI's dark status bar mode on or off through reflection on MiuiWindowManager$LayoutParams
 * and the window's setExtraFlags method, and on M and later also sets the standard visibility
 * flags directly. It returns true only when the reflection calls succeed; a null window or any
 * Throwable, such as the class not existing on other systems, gives false.
 */
package app.permission.util;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * 将状态栏图标和字体变成黑色（MIUI），有所差别
 */
public class MiuiStatusBarHelper {

    /**
     * 利用反射设置MIUI状态栏字体、图标为黑色
     */
    public static boolean setMiuiDarkIcon(Window window, boolean bDarkMode) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                if (layoutParamsClass == null) {
                    result = false;
                } else {
                    // The flag is a static field, so the object passed to getInt is ignored.
                    int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                    Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                    // Dark mode passes the flag as both arguments; light mode passes 0 as the
                    // first and the same flag as the second.
                    if (bDarkMode) {
                        setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                    } else {
                        setExtraFlags.invoke(window, 0, darkModeFlag);//清除黑色字体
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (bDarkMode) {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        } else {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        }
                    }
                    result = true;
                }
            } catch (Throwable e) {
                result = false;
                Log.e("MIUIHelper", e.getMessage());
            }
        }
        return result;
    }
}
