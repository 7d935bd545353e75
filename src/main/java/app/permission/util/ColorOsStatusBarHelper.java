package app.permission.util;

import android.os.Build;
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
        if (bDarkMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                window.getDecorView().setSystemUiVisibility(0x400|0x10);
            }
        } else {
            window.getDecorView().setSystemUiVisibility(0x400);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SystemUiHelper.setLightStatusBar(window, bDarkMode);
        }
        return true;
    }
}
