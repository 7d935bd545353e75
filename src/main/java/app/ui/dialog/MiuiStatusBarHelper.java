/*
 * Sets or clears a dark-mode extra window flag by finding a hidden LayoutParams class and the
 * window's setExtraFlags method through reflection; returns true only when every step succeeds.
 */
package app.ui.dialog;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Method;

public class MiuiStatusBarHelper {
    public MiuiStatusBarHelper() {
    }

    public static boolean setMiuiDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if(window != null) {
            Class clazz = window.getClass();

            try {
                // Where this class does not exist, forName throws and the catch returns false
                // without touching the window.
                Class layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                if(layoutParamsClass != null) {
                    int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                    // The mask argument is the flag in both calls; dark passes the flag as the
                    // value, light passes 0.
                    Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                    if(dark) {
                        setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
                    } else {
                        setExtraFlags.invoke(window, 0, darkModeFlag);
                    }

                    // From Marshmallow on, the decor view's system UI visibility is replaced as a
                    // whole, clearing flags other code set earlier.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if(dark) {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        } else {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        }
                    }

                    result = true;
                }
            } catch (Throwable e) {
                Log.e("MIUIHelper", e.getMessage());
            }
        }

        return result;
    }
}
