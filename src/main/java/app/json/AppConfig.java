package app.json;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import app.util.NetworkUtils;
import reader.notify.AppHolder;

/**
 * The app's configuration: the share SDKs' app ids, the channel, and this device's identity as
 * the API's common parameters report it. Device values are read once and kept until release().
 */
public class AppConfig {
    public static final String CLIENT = "android";
    public static final AppConfig config = new AppConfig();

    public String weChatAppId = "wx_app_id";
    public String weChatSecret = "wx_app_secret";
    public String qqAppId = "qq_app_id";
    /** Where WeChat login exchanges its code for a token; a test points it at this machine. */
    public String weChatApiHost = "https://api.weixin.qq.com";
    public String appChannel = "yingyongbao";

    public String androidId;
    public String appVer;

    public static AppConfig getInstance() {
        return config;
    }

    public String getWeChatAppId() {
        return weChatAppId;
    }

    public String getWeChatSecret() {
        return weChatSecret;
    }

    public String getWeChatApiHost() {
        return weChatApiHost;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getDevId() {
        return getAndroidId();
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getSysVer() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Screen density in dots per inch.
     */
    public String getDis() {
        return String.valueOf(metrics().densityDpi);
    }

    public int[] getResolution() {
        DisplayMetrics metrics = metrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * The app asks for no location, so both coordinates are 0.
     */
    public double[] getLocation() {
        return new double[]{0, 0};
    }

    public String getNetType() {
        return String.valueOf(NetworkUtils.getNetworkType(AppHolder.context));
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public String getImei() {
        try {
            TelephonyManager manager = (TelephonyManager) AppHolder.context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // Without READ_PHONE_STATE, or from Android 10 on, the id can't be read.
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        if (androidId == null) {
            androidId = Settings.Secure.getString(AppHolder.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId == null) {
                androidId = "";
            }
        }
        return androidId;
    }

    public String getAppVer() {
        if (appVer == null) {
            try {
                PackageInfo info = AppHolder.context.getPackageManager().getPackageInfo(AppHolder.context.getPackageName(), 0);
                appVer = info.versionName;
            } catch (Exception e) {
                appVer = "";
            }
        }
        return appVer;
    }

    public void release() {
        androidId = null;
        appVer = null;
    }

    private DisplayMetrics metrics() {
        return AppHolder.context.getResources().getDisplayMetrics();
    }
}
