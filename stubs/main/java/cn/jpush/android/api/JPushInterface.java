package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JPush SDK's entry class (cn.jpush.android.api.JPushInterface, served by no
 * Maven registry). There is no push service in this build: init connects nowhere and no
 * registration id or message ever arrives.
 */
public class JPushInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPushInterface", "init: no push service in this build");
        }
    }
}
