/*
 * Static feature gate with no state or setup.
 */
package app.permission.util;

public class SupportChecker {

    /**
     * 功能开关，当前总是返回 true。
     */
    public static boolean isEnabled() {
        return true;
    }

}
