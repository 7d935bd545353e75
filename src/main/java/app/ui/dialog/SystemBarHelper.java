/*
 * Replaces the decor view's whole system UI visibility with layout-fullscreen, adding the
 * light-status-bar flag on request, so other flags are cleared; always returns true.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.Window;

@SuppressLint({"InlinedApi"})
public class SystemBarHelper {
    public static boolean setLightStatusBar(Window window, boolean lightStatusBar) {
        window.getDecorView().setSystemUiVisibility(lightStatusBar
                ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        return true;
    }
}
