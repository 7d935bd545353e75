package com.zydm.base.data;

import app.util2.PrefUtils;

/**
 * Flags in the app's prefs that lapse at a given time: after it, getBoolean gives the default.
 */
public class SpUtils {

    public static void putBoolean(String key, boolean value, long expireAtMillis) {
        PrefUtils.putBoolean(key, value);
        PrefUtils.putLong(key + "_expire", expireAtMillis);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        if (System.currentTimeMillis() > PrefUtils.getLong(key + "_expire", Long.MAX_VALUE)) {
            return defValue;
        }
        return PrefUtils.getBoolean(key, defValue);
    }
}
