/*
 * Works out which runtime permissions are still missing, asks the Activity for them, and passes
 * the outcome to a one-shot callback looked up by request code. When permissions stay denied,
 * showPermissionDialog builds an explanation from string resources and shows it through one shared
 * dialog helper. Its buttons either open the app's system settings page or back out and call exit
 * on the app instance. Grant checks use the application instance, not the Activity, and below
 * Android 6.0 everything counts as granted and nothing is requested. The dialog and callback table
 * are static, so every activity shares them.
 */
package app.permission.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberia.syhd.MyApp;
import com.evberia.syhd.R;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.M)
public class PermissionHelper {

    //必要权限
    public static final String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Shared zero-length result for getDeniedPermissions when nothing needs checking, so that case
     * allocates nothing; being empty, callers cannot alter it.
     */
    public static final String[] NO_PERMISSIONS = new String[0];

    /**
     * The one helper that showPermissionDialog reuses: it is created lazily there and set back to
     * null by the dismiss listener, so each showing after a dismissal builds a fresh helper.
     */
    public static AlertDialogHelper dialog;


    public static AlertDialogHelper setDialog(AlertDialogHelper dialog) {
        PermissionHelper.dialog = dialog;
        return dialog;
    }

    /**
     * Pending callbacks keyed by request code; onRequestPermissionsResult removes the entry it
     * reads, so each stored callback fires at most once.
     */
    public static final SparseArray<PermissionCallback> callbacks = new SparseArray<>();

    static {
        new PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if (!granted) {
                    requestPermissionsWithDialog(null, getDeniedPermissions(requiredPermissions));
                }
            }
        };
    }

    /**
     * 通用接口，不需要解释原因。
     */
    public interface PermissionCallback {
        /**
         * 只有一个参数，是否授权。
         *
         * @param granted true 表示成功授权 ，false 表示失败。
         */
        void onResult(boolean granted);
    }

    /**
     * The result is true only if every entry is PERMISSION_GRANTED; a null array gives false and
     * an empty one true. The entry is removed before notifying, so a callback that registers again
     * under the same code during onResult keeps its new entry. An unknown code yields null, which
     * notifyCallback ignores.
     */
    public static synchronized void onRequestPermissionsResult(final int requestCode,
                                                               final int[] grantedResults) {
        boolean isOK = allGranted(grantedResults);
        PermissionCallback cb = callbacks.get(requestCode);
        callbacks.remove(requestCode);
        notifyCallback(cb, isOK);
    }


    /**
     * No fallback is passed, so the dialog's own buttons choose between settings and leaving;
     * nothing appears for a null activity or an empty array.
     */
    public static void requestPermissionsWithDialog(final Activity activity, final String[] permissions) {
        showPermissionDialog(activity, permissions, null);
    }


    public static void checkShouldShowRationale(final Activity activity, final String[] permissions,
                                                final int requestCode) {
        if (requestCode == 0) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (activity.shouldShowRequestPermissionRationale(permissions[i])) {
                return;
            }
        }
    }

    /**
     * With a fallback it just runs it and shows nothing. Otherwise it needs a non-null activity
     * and at least one permission, and it returns early while the shared dialog is already
     * showing, so repeated denials do not stack dialogs.
     */
    public static void showPermissionDialog(final Activity activity, final String[] deniedPermissions,
                                            final Runnable fallback) {

        //有 fallback 时直接执行，否则弹出权限说明对话框。
        if (fallback != null) {
            fallback.run();
        } else {
            if (deniedPermissions == null || deniedPermissions.length == 0 || activity == null) {
                return;
            }
            if (dialog == null) {
                setDialog(new AlertDialogHelper());
            }
            if (dialog.isShowing()) {
                return;
            }
            // Result code 11 opens this app's page in system settings; any other code presses back
            // on the activity and then calls exit on the app instance.
            dialog.setResultCallback(new ResultCallback() {
                @Override
                public void onResult(int resultCode, Object extra) {
                    if (resultCode == 11) {
                        if (fallback != null) {
                            fallback.run();
                        } else {
                            openAppSettings(activity, MyApp.getInstance().getPackageName());
                        }
                    } else {
                        activity.onBackPressed();
                        MyApp.getInstance().exit();
                    }
                }
            });
            // Clearing the shared reference on dismiss makes the next call create a new helper
            // with fresh listeners.
            dialog.setDismissListener(new DismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface, Object extra) {
                    setDialog(null);
                }
            });

            String msg = MyApp.getInstance().getString(R.string.permission_dialog_title);
            LinearLayout customView = new LinearLayout(MyApp.getInstance());
            customView.setOrientation(LinearLayout.VERTICAL);
            applyDialogMargins(customView);

            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView titleTv = new TextView(MyApp.getInstance());
            titleTv.setText(MyApp.getInstance().getString(R.string.permission_dialog_tip));
            // ARGB colour whose A6 alpha is about 65 percent opacity, used for secondary text;
            // setTextSize values here are in sp.
            titleTv.setTextColor(0xA6222222);
            titleTv.setTextSize(16.0f);
            customView.addView(titleTv, contentParams);

            // Read and write storage share one title and content pair, phone state has its own,
            // and any other permission adds nothing, so the dialog can hold just the tip line.
            for (String permission : deniedPermissions) {
                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) ||
                        Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    TextView permissionTitle = new TextView(MyApp.getInstance());
                    permissionTitle.setText(MyApp.getInstance().getString(R.string.permission_store_title));
                    permissionTitle.setTextColor(0xFF101010);
                    permissionTitle.setTextSize(16.0f);
                    // A fresh copy is made before each margin change because params already passed
                    // to addView stay attached to that child; editing them in place would shift
                    // earlier views too. Titles get top margin 0, content blocks the
                    // permission_margin_top dimension.
                    contentParams = new LinearLayout.LayoutParams(contentParams);
                    contentParams.topMargin = 0;
                    customView.addView(permissionTitle, contentParams);

                    TextView permissionContent = new TextView(MyApp.getInstance());
                    permissionContent.setText(MyApp.getInstance().getString(R.string.permission_store_content));
                    permissionContent.setTextColor(0xA6222222);
                    permissionContent.setTextSize(14.0f);
                    // Line height becomes 1.3 times normal with no extra pixels added.
                    permissionContent.setLineSpacing(0.0f, 1.3f);
                    contentParams = new LinearLayout.LayoutParams(contentParams);
                    contentParams.topMargin = MyApp.getInstance().getResources().getDimensionPixelOffset(
                            R.dimen.permission_margin_top);
                    customView.addView(permissionContent, contentParams);

                } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                    TextView permissionTitle = new TextView(MyApp.getInstance());
                    permissionTitle.setText(MyApp.getInstance().getString(R.string.permission_phone_title));
                    permissionTitle.setTextColor(0xFF101010);
                    permissionTitle.setTextSize(16.0f);
                    contentParams = new LinearLayout.LayoutParams(contentParams);
                    contentParams.topMargin = 0;
                    customView.addView(permissionTitle, contentParams);

                    TextView permissionContent = new TextView(MyApp.getInstance());
                    permissionContent.setText(MyApp.getInstance().getString(R.string.permission_phone_content));
                    permissionContent.setTextColor(0xA6222222);
                    permissionContent.setTextSize(14.0f);
                    permissionContent.setLineSpacing(0.0f, 1.3f);
                    contentParams = new LinearLayout.LayoutParams(contentParams);
                    contentParams.topMargin = MyApp.getInstance().getResources().getDimensionPixelOffset(
                            R.dimen.permission_margin_top);
                    customView.addView(permissionContent, contentParams);

                }
            }

            String exitText = MyApp.getInstance().getString(R.string.permission_dialog_positive);
            String settingsText = MyApp.getInstance().getString(
                    fallback != null ? R.string.permission_dialog_settings : R.string.permission_dialog_setting);
            dialog.showDialogNoNeutral(activity, customView, msg, exitText, settingsText, false, false);
        }
    }

    /**
     * From API 9 it uses the application-details action with a package URI, so package name p
     * becomes package:p, and FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such as the
     * application start it. Older releases target the settings component directly, passing the
     * name under an extra key that is pkg on API 8 and the longer key before it.
     */
    public static void openAppSettings(final Context context, final String packageName) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", packageName, null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            String pkgIntent = "com.android.settings.ApplicationPkgName";
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
                pkgIntent = "pkg";
            }
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(pkgIntent, packageName);
        }
        context.startActivity(intent);
    }

    /**
     * Full-width, wrap-content params: left and right share one margin dimension, top and bottom
     * use their own, each rounded to whole pixels by getDimensionPixelSize.
     */
    public static void applyDialogMargins(final View customView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        final int titleMarginTop = MyApp.getInstance().getResources().
                getDimensionPixelSize(R.dimen.permission_dialog_title_margin_top);
        int margin = MyApp.getInstance().getResources().
                getDimensionPixelSize(R.dimen.app_permission_container_margin);
        layoutParams.setMargins(margin, titleMarginTop, margin,
                MyApp.getInstance().getResources().getDimensionPixelSize(R.dimen.permission_content_margin_buttom));

        customView.setLayoutParams(layoutParams);
    }

    /**
     * Null-safe, so callers may pass whatever the callback table returned.
     */
    public static void notifyCallback(final PermissionCallback callback, final boolean value) {
        if (callback != null) {
            callback.onResult(value);
        }
    }

    /**
     * 判断当前系统是否是6.0 或以上的版本。
     */
    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 请求权限，权限数组为空、activity 为 null 或系统低于 6.0 时返回 false。
     */
    public static boolean requestPermissions(final Activity activity,
                                             final String[] permissions, final int requestCode, final int rationaleRequestCode) {

        if (activity == null)
            return false;

        if (isEmptyPermissionArray(permissions) || !isRuntimePermissionSupported())
            return false;

        checkShouldShowRationale(activity, permissions, rationaleRequestCode);

        // The outcome arrives later through the activity's onRequestPermissionsResult with this
        // requestCode, so true means only that the request was sent; Activity.requestPermissions
        // rejects negative codes.
        activity.requestPermissions(permissions, requestCode);
        return true;
    }

    /**
     * 判断单个权限是否已获取。
     */

    public static boolean isPermissionGranted(final String permission) {
        // Permissions are install-time grants before Android 6.0, so everything reports granted; a
        // null or empty name also counts as granted.
        if (!isRuntimePermissionSupported())
            return true;

        if (!TextUtils.isEmpty(permission)) {
            int permState = MyApp.getInstance().checkSelfPermission(permission);
            if (permState != PackageManager.PERMISSION_GRANTED)
                return false;
        }

        return true;
    }

    /**
     * 检测是否所有的权限都已经授权。
     */
    public static boolean allGranted(int[] grantResults) {
        // A null array gives false; an empty one skips the loop and gives true.
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Keeps input order: with storage granted and phone state denied, the result holds only
     * READ_PHONE_STATE. The parameter hides the static field of the same name, which is used only
     * when passed in explicitly.
     */
    public static String[] getDeniedPermissions(String[] requiredPermissions) {
        if (!isRuntimePermissionSupported() || isEmptyPermissionArray(requiredPermissions))
            return NO_PERMISSIONS;

        ArrayList<String> deniedPermissions = new ArrayList<>();
        for (String permission : requiredPermissions) {
            if (!isPermissionGranted(permission))
                deniedPermissions.add(permission);
        }

        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    /**
     * True for null, a zero-length array, or one whose entries are all null or empty; a single
     * non-empty name, even whitespace only, makes it false.
     */
    public static boolean isEmptyPermissionArray(String[] permissions) {
        if (permissions == null || permissions.length == 0)
            return true;

        for (String permission : permissions) {
            if (permission != null && !"".equals(permission))
                return false;
        }
        return true;
    }
}
