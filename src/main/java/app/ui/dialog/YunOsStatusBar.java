package app.ui.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.Window;

public class YunOsStatusBar {

    /**
     * Returns true only when a window token is found and setting the icons does not throw. Any
     * failure is logged and returns false, so the caller moves on to the next vendor.
     */
    public static boolean setYunOsStatusBar(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        try {
            Object windowToken = YunOsCompat.YunOsBridge.getWindowToken(window);
            if (windowToken != null) {
                YunOsCompat.YunOsBridge.setDarkIcon(windowToken, window, dark);
                return true;
            }
        } catch (Throwable e) {
            Log.e("YunOSHelper", e.getMessage());
        }
        return false;
    }
}
