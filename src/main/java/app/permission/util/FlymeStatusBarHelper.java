/*
 * Sets or clears the dark status bar icon bit on Flyme through reflection on
 * WindowManager.LayoutParams, and on M and later also applies the standard light status bar flags.
 * It returns true only when every step succeeds; a null window or any Throwable, such as the
 * fields being absent on other systems, yields false, the Throwable being logged first.
 */
package app.permission.util;

import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 将状态栏图标和字体变成黑色（M/Flyme），有所差别
 */
public class FlymeStatusBarHelper {
    /**
     * 魅族：通过反射修改 WindowManager.LayoutParams 的 meizuFlags
     */
    public static boolean setFlymeDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is a static field, so it is read with a null target; the bit is then
                // OR-ed in for dark or masked out for light, leaving other meizuFlags bits
                // unchanged.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SystemUiHelper.setLightStatusBar(window, dark);
                }
                result = true;
            } catch (Throwable e) {
                Log.e("FlymeHelper", e.getMessage());
            }
        }
        return result;

    }
}
