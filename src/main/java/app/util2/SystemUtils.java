/*
 * Platform checks: an API level test, whether the front task holds at most one activity, and
 * whether a package name appears among the installed packages.
 */
package app.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;
import java.util.Locale;

/**
 * 系统相关工具类
 */

public class SystemUtils {

  public static boolean isAtLeastLollipop() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  // 判断是否activity中的第一个
  public static boolean isTopActivityRoot(Context ctx) {
    ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
    // Asks for one task only, the most recent, and reads how many activities it holds; a count of
    // zero also gives true.
    ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
    return runningTaskInfo.numActivities <= 1;
  }

  // 判断包是否安装了
  public static boolean isPackageInstalled(Context context, String packageName) {
    PackageManager pm = context.getApplicationContext().getPackageManager();
    if (pm == null) return false;
    // Scans the installed packages in turn and stops at the first match; no PackageManager gives
    // false.
    final List<PackageInfo> ps = pm.getInstalledPackages(0);
    for (PackageInfo p : ps) {
      // The match ignores case. Lowercasing with the ENGLISH locale avoids locale-specific case
      // rules. A null packageName throws.
      if (packageName.equalsIgnoreCase(p.packageName.toLowerCase(Locale.ENGLISH))) return true;
    }
    return false;
  }
}
