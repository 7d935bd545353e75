/*
 * Replaces the decor view's whole system UI visibility with layout-fullscreen, adding the light
 * status bar flag when requested, so any other visibility flags are cleared; the vendor helpers
 * call it on M and later.
 */
package app.permission.util;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.Window;

/**
 * 设置状态栏深／浅色模式
 */
@SuppressLint("InlinedApi")
public class SystemUiHelper {
    /**
     * 设置状态栏为浅色（深色图标）或恢复，总是返回true
     */
    public static boolean setLightStatusBar(Window window, boolean lightStatusBar) {
        View decorView = window.getDecorView();
        if (lightStatusBar) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        return true;
    }
}
