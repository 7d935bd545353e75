/*
 * Toggles a dark-status-bar-icon bit through reflection on hidden WindowManager.LayoutParams
 * fields, returning whether every step succeeded.
 */
package app.ui.dialog;

import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class FlymeStatusBarHelper {
    public FlymeStatusBarHelper() {
    }

    public static boolean setFlymeDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if(window != null) {
            try {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // A missing field makes getDeclaredField throw; the catch logs it and the method
                // returns false before the window is changed.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(layoutParams);
                // Dark sets the bit read from the static field; light clears only that bit,
                // keeping the other bits of the flags field.
                if(dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }

                meizuFlags.setInt(layoutParams, value);
                window.setAttributes(layoutParams);
                // On Marshmallow and later the light-status-bar flag is also applied, which
                // replaces the decor view's other system UI flags.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SystemBarHelper.setLightStatusBar(window, dark);
                }

                result = true;
            } catch (Throwable e) {
                Log.e("FlymeHelper", e.getMessage());
            }
        }

        return result;
    }
}
