/*
 * Classifies the active network using the connectivity service. Every check goes through
 * getActiveNetworkInfo, so with no active network the type is -1, the device is not connected, and
 * it is neither wifi nor mobile.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return conn.getActiveNetworkInfo();
    }

    public static int getNetworkType(Context context){
        NetworkInfo info = getActiveNetworkInfo(context);
        // -1 matches none of the types checked below, so isMobile and isWifi both return false.
        if(null == info) return -1;
        return info.getType();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null;
    }

    public static boolean isMobile(Context context) {
        int type = getNetworkType(context);
        // All five mobile variants count as mobile, so a connection on any of them is treated as
        // cellular data.
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                return true;
            default:
                return false;
        }
    }

    public static boolean isWifi(Context context){
        return getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }
}
