/*
 * Reports support with no checks: isSupported always returns true.
 */
package app.ui.dialog;

/**
 * 检查是否支持
 */
public class SupportChecker {


    public static boolean isSupported() {
        return true;
    }

}
