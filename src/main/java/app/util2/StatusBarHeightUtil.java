package app.util2;

import android.app.Activity;

public class StatusBarHeightUtil {

    /**
     * The system's status bar height in pixels, or 0 when the system does not say.
     */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
