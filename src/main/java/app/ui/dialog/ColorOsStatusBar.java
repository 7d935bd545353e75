/*
 * Sets the status bar icons dark or light on devices where com.color.os.ColorBuild can be loaded,
 * and returns false elsewhere so a caller can fall back; on API 23 and up it also applies
 * SystemBarHelper's light-status-bar setting.
 */
package app.ui.dialog;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class ColorOsStatusBar {

    /**
     * 设置COLOROS状态栏字体图标为深色
     */

    public static boolean setColorOsStatusBar(Window window, boolean dark) {

        try {
            Class.forName("com.color.os.ColorBuild");
        } catch (ClassNotFoundException e) {
            return false;
        }

        if (dark) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // 0x10: ColorOS 深色状态栏图标标志
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | 0x00000010);
            }
        } else {
            // Light mode resets visibility to just the fullscreen-layout flag, which clears the
            // vendor flag and any other visibility flags set earlier.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SystemBarHelper.setLightStatusBar(window, dark);
        }
        return true;
    }
}
