package app.ui.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.Window;

import app.permission.util.ReflectHelper;

public class YunOsStatusBar {

    /**
     * Returns true only when a window token is found and setting the icons does not throw. Any
     * failure is logged and returns false, so the caller moves on to the next vendor.
     */
    public static boolean setYunOsStatusBar(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        try {
            Object windowToken = ReflectHelper.AliyunBarHelper.createSystemBarColorManager(window);
            if (windowToken != null) {
                ReflectHelper.AliyunBarHelper.setStatusBarDarkMode(windowToken, window, dark);
                return true;
            }
        } catch (Throwable e) {
            Log.e("YunOSHelper", e.getMessage());
        }
        return false;
    }
}
