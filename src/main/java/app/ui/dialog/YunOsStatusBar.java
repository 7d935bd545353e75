package app.ui.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.Window;

import app.permission.util.ReflectHelper;

public class YunOsStatusBar {

    /**
     * Returns true only when a colour manager is created and setting the icons does not throw. Any
     * failure is logged and returns false, so the caller moves on to the next vendor.
     */
    public static boolean setYunOsStatusBar(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        try {
            Object barColorManager = ReflectHelper.AliyunBarHelper.createSystemBarColorManager(window);
            if (barColorManager != null) {
                ReflectHelper.AliyunBarHelper.setStatusBarDarkMode(barColorManager, window, dark);
                return true;
            }
        } catch (Throwable e) {
            Log.e("YunOSHelper", e.getMessage());
        }
        return false;
    }
}
