/*
 * Picks the environment index the app runs in. An index set through setEnv wins, then one saved in
 * preferences, then the position of "release" in envNames. setEnv writes both the field and
 * preferences, so the choice survives restarts. isRelease and isDebug look only at the default
 * index.
 */
package app.api3;

import app.util2.CollectionUtils;
import app.util2.LogUtils;
import app.util2.PrefUtils;

public class ApiEnv {

    public static int envIndex = -1;
    public static String[] envNames = { "release", "debug"};

    public static int getEnv() {
        if (envIndex >= 0) {
            return envIndex;
        }
        int savedEnv = PrefUtils.getInt(ENV_KEY, -1);
        if (savedEnv >= 0) {
            return savedEnv;
        }
        return getDefaultEnv();
    }

    private static final String ENV_KEY = "EnvUtil.CUR_EVN";

    public static void setEnv(int env) {
        envIndex = env;
        PrefUtils.putInt(ENV_KEY, env);
    }

    public static int getDefaultEnv() {
        LogUtils.info("EnvUtil","BuildConfig.BUILD_TYPE:release");
        // "release" is the first entry of envNames, so this returns 0, which is the value
        // isRelease compares against.
        return CollectionUtils.indexOf(envNames, "release");
    }

    public static boolean isRelease(){
        return getDefaultEnv() == 0;
    }

    public static boolean isDebug(){
        return !isRelease();
    }
}
