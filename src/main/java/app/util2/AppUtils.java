/*
 * Static helpers that read app and device state through the global application held by AppHolder:
 * package info and version code from the PackageManager, the app channel from AppConfig, and
 * network presence from the ConnectivityManager. getVersionCode chains getPackageName into
 * getPackageInfo, and isNetworkAvailable builds on getActiveNetworkInfo, which goes through
 * getSystemService.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.json.AppConfig;
import reader.notify.AppHolder;

/**
 * 系统相关工具类
 */

public class AppUtils {

  /**
   * The package info.
   *
   * @param pkName 包名
   *
   * @return 包相关信息
   *
   * @throws PackageManager.NameNotFoundException 没找到异常
   */
  public static PackageInfo getPackageInfo(String pkName) throws PackageManager.NameNotFoundException {
    // Flags 0 asks for the basic package record only.
    return AppHolder.app.getPackageManager().getPackageInfo(pkName, 0);
  }

  public static NetworkInfo getActiveNetworkInfo() {
    NetworkInfo activeNetInfo = null;
    try {
      ConnectivityManager connectivityManager =
              (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
      activeNetInfo = connectivityManager.getActiveNetworkInfo();
    } catch (Exception e) {
      // Any failure, such as a failed cast or a null service, is reported the same way as having
      // no active network.
      return null;
    }
    return activeNetInfo;
  }

  public static void sleep(long mills) {
    try {
      Thread.sleep(mills);
    } catch (InterruptedException ignore) {
    }
  }

  public static int getVersionCode() {
    try {
      PackageInfo pkInfo = AppUtils.getPackageInfo(AppUtils.getPackageName());
      return pkInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      // An unknown package name yields 0 rather than an exception.
      return 0;
    }
  }

  public static Object getSystemService(final String name) {
    return AppHolder.app.getSystemService(name);
  }

  public static String getChannel() {
    return AppConfig.getInstance().getAppChannel();
  }

  public static String getPackageName() {
    return AppHolder.app.getPackageName();
  }

  public static boolean isNetworkAvailable() {
    return getActiveNetworkInfo() != null;
  }
}
