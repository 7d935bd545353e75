package app.module;

import android.app.Activity;

/**
 * Makes the plug-in share platform, ShareManager's type 6. This build carries no plug-in
 * platform, so create gives null and ShareManager shares nothing for that type.
 */
public class ShareApiFactory {

    public static Object create(int id, Activity activity) {
        return null;
    }
}
