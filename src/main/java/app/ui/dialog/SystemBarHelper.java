package app.ui.dialog;

import android.annotation.SuppressLint;
import android.view.Window;

@SuppressLint({"InlinedApi"})
public class SystemBarHelper {
    // Replaces the whole system UI visibility with one of two values; always returns true.
    public static boolean setLightStatusBar(Window window, boolean lightStatusBar) {
        window.getDecorView().setSystemUiVisibility(lightStatusBar ? 9216 : 1024);
        return true;
    }
}
