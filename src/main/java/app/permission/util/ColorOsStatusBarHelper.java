/*
 * Switches status bar icon mode on ColorOS, detected by whether the class com.color.os.ColorBuild
 * loads; without it nothing changes and false is returned.
 */
package app.permission.util;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * OPPO ColorOS
 */
public class ColorOsStatusBarHelper {
    public static boolean setColorOsDarkIcon(Window window, boolean bDarkMode) {
        try {
            Class.forName("com.color.os.ColorBuild");
        } catch (ClassNotFoundException e) {
            return false;
        }
        // Each branch replaces all system UI flags: dark mode sets layout-fullscreen plus 0x10 on
        // Jelly Bean and later, light mode only layout-fullscreen; on M and later SystemUiHelper
        // then overwrites them again.
        if (bDarkMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | 0x10);
            }
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SystemUiHelper.setLightStatusBar(window, bDarkMode);
        }
        return true;
    }
}
