/*
 * Sets dark or light status bar icons through a reflectively built manager and reports whether
 * that manager could be created, which StatusBarHelper uses as its detection test.
 */
package app.permission.util;

import android.app.Activity;
import android.util.Log;
import android.view.Window;

public class YunOsHelper {

    /**
     * 通过 {@link ReflectHelper.AliyunBarHelper#createSystemBarColorManager} 设置状态栏深浅模式。
     *
     * @return 创建 SystemBarColorManager 成功并调用设置后返回 true，否则为 false.
     */
    public static boolean setYunOsStatusBarDarkMode(final Activity activity, boolean bDark) {
        Window window = activity.getWindow();
        boolean bSuc = false;
        try {
            Object barColorManager = ReflectHelper.AliyunBarHelper.createSystemBarColorManager(window);
            if (barColorManager != null) {
                ReflectHelper.AliyunBarHelper.setStatusBarDarkMode(barColorManager, window, bDark);
                // True means only that construction worked; a setter failure caught inside
                // ReflectHelper still counts as success.
                bSuc = true;
            }
        } catch (Throwable t) {
            Log.e("YunOSHelper", t.getMessage());
        }

        return bSuc;
    }
}
