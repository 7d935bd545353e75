/*
 * Runtime permission helper: requestPermissionsWithCallback drops already-granted permissions,
 * stores the callback in pendingCallbacks under a fresh request code and starts
 * PermissionActivity; onRequestPermissionsResult later finds that code, removes the entry and
 * reports whether every result was granted. Before API 23, or with nothing left to ask, the
 * callback gets true at once. showPermissionTip builds an explanation dialog for storage and
 * phone-state permissions, reusing one shared DialogHelper that is cleared on dismiss. The other
 * helpers check grant state, open the app's settings page and set dialog margins.
 */
package app.ui.dialog;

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
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberia.syhd.MyApp;
import com.evberia.syhd.R;
import com.evberia.syhd.ui.splash.PermissionActivity;

import java.util.ArrayList;

/**
 * Description: 动态权限申请工具类
 */
@TargetApi(Build.VERSION_CODES.M)
public class PermissionUtils {
    /**
     * The fixed set that defaultCallback re-checks after a denial.
     */
    public static final String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    public static final String[] EMPTY_PERMISSIONS = new String[]{};

    /**
     * Hands out request codes and only grows, so each pending request gets its own key in
     * pendingCallbacks.
     */
    public static int nextRequestCode;
    /**
     * An entry is added in requestPermissionsWithCallback and removed in
     * onRequestPermissionsResult when its code comes back.
     */
    public static final SparseArray<PermissionCallback> pendingCallbacks = new SparseArray<>();
    /**
     * Used when a caller passes no callback. On denial, it collects whichever required permissions
     * are still missing and shows their tip over the current activity.
     */
    public static PermissionCallback defaultCallback = new PermissionCallback() {
        @Override
        public void onResult(boolean granted) {
            if (!granted) {
                // Re-checks requiredPermissions, not the permissions just asked for; if
                // getCurrentActivity gives null, showPermissionTip returns without showing
                // anything.
                final String[] permissions = PermissionUtils.getUngrantedPermissions(requiredPermissions);
                requestPermissions(MyApp.getInstance().getCurrentActivity(), permissions);
            }
        }
    };

    public interface PermissionCallback {

        void onResult(boolean granted);
    }

    /**
     * The one tip dialog shared across calls; its dismiss callback sets this to null, so the next
     * tip builds a fresh helper.
     */
    public static DialogHelper pendingDialog;

    /**
     * Assigns and returns the same value, which lets the dismiss listener clear the field in one
     * call.
     */
    public static DialogHelper setPendingDialog(DialogHelper dialog) {
        return pendingDialog = dialog;
    }

    /**
     * An unknown request code gives a null callback, which notifyCallback ignores. Removing the
     * entry stops finished requests from piling up. An empty results array counts as granted,
     * because allGranted finds no denied entry.
     */
    public static synchronized void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        boolean granted = allGranted(grantResults);
        PermissionCallback callback = pendingCallbacks.get(requestCode);
        pendingCallbacks.remove(requestCode);
        notifyCallback(callback, granted);
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        showPermissionTip(activity, permissions, null);
    }

    public static void showRationaleIfNeeded(Activity activity, String[] permissions, int code) {
        if (code == 0) {
            return;
        }
        for (String permission : permissions) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return;
            }
        }
    }

    /**
     * With an action the tip's button runs it (without an activity it runs at once); without one
     * the button opens the app's settings. The dialog appears only for a
     * non-null activity and a non-empty permission list, and never while one is already showing.
     */
    public static void showPermissionTip(final Activity activity, String[] permissions, final Runnable action) {//提示弹窗
        // A runnable with no activity cannot show a dialog, so it runs straight away and the
        // permission list is not looked at.
        boolean hasAction = action != null;
        if (hasAction && activity == null) {
            action.run();
            return;
        }
        if (permissions == null || permissions.length == 0 || activity == null) {
            return;
        }
        if (pendingDialog == null) {
            pendingDialog = new DialogHelper();
        }
        // If a tip is already on screen, this call's action is dropped, not queued.
        if (pendingDialog.isShowing()) {
            return;
        }
        pendingDialog.setResultCallback(new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                // 11: 确认按钮
                if (resultCode == 11) {
                    if (action == null) {
                        openAppSettings(activity, MyApp.getInstance().getPackageName());
                    } else {
                        action.run();
                    }
                } else {
                    // Any result other than the confirm code presses back on the activity and then
                    // calls the application's exit.
                    activity.onBackPressed();
                    MyApp.getInstance().exit();
                }
            }
        });
        pendingDialog.setDismissCallback(new DismissCallback() {
            @Override
            public void onDismiss(DialogInterface dialog, Object result) {
                setPendingDialog(null);
            }
        });
        String title = MyApp.getInstance().getString(R.string.permissions_title);
        LinearLayout rootView = new LinearLayout(MyApp.getInstance());
        rootView.setOrientation(LinearLayout.VERTICAL);
        // Gives the body full width and the dialog_top, dialog_magin and dialog_bottom margins
        // before any rows are added.
        setDialogLayout(rootView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(MyApp.getInstance());
        textView.setText(MyApp.getInstance().getString(R.string.permissions_obtain));
        textView.setTextColor(0xa6222222);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rootView.addView(textView, params);
        // Each matching permission adds a name row and a tip row. READ and WRITE external storage
        // share one text, so a list holding both shows it twice. Permissions not listed here add
        // nothing, so a list of only those shows just the header line.
        for (String permission : permissions) {
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                textView = new TextView(MyApp.getInstance());
                textView.setText(MyApp.getInstance().getString(R.string.permissions_name_external));
                textView.setTextColor(0xff101010);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Copies the previous params so each row has its own instance: the name row gets
                // no top margin and the tip row below it gets row_dimen_24.
                params = new LinearLayout.LayoutParams(params);
                params.topMargin = 0;
                rootView.addView(textView, params);
                textView = new TextView(MyApp.getInstance());
                textView.setText(MyApp.getInstance().getString(R.string.permissions_tip_external));
                textView.setTextColor(0xa6222222);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setLineSpacing(0, 1.3f);
                params = new LinearLayout.LayoutParams(params);
                params.topMargin = MyApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.row_dimen_24);
                rootView.addView(textView, params);
            } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                textView = new TextView(MyApp.getInstance());
                textView.setText(MyApp.getInstance().getString(R.string.permissions_name_phone_state));
                textView.setTextColor(0xff101010);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                params = new LinearLayout.LayoutParams(params);
                params.topMargin = 0;
                rootView.addView(textView, params);
                textView = new TextView(MyApp.getInstance());
                textView.setText(MyApp.getInstance().getString(R.string.permissions_tip_phone_state));
                textView.setTextColor(0xa6222222);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setLineSpacing(0, 1.3f);
                params = new LinearLayout.LayoutParams(params);
                params.topMargin = MyApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.row_dimen_24);
                rootView.addView(textView, params);
            }
        }
        String negative = MyApp.getInstance().getString(R.string.dialog_button_cancel);
        // The positive label depends on whether an action was given, so it matches what the button
        // will do.
        int sureId = action != null ? R.string.long_click_permission_tip : R.string.dialog_button_sure;
        String positive = MyApp.getInstance().getString(sureId);
        pendingDialog.showDialogWithCancel(activity, rootView, title, negative, positive, false, false);
    }

    /**
     * Targets the system app-details screen for packageName; FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context such as the application start it. Below API 9 it opens the settings
     * app's InstalledAppDetails activity directly, and the package extra key differs on API 8.
     */
    public static void openAppSettings(Context context, String packageName) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", packageName, null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // 2.2及以下版本
            final String appPkgName = Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO ? "pkg" : "com.android.settings.ApplicationPkgName";
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(appPkgName, packageName);
        }
        context.startActivity(intent);
    }

    public static void setDialogLayout(View dialogView) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int topMargin = MyApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dialog_top);
        int margin = MyApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dialog_magin);
        int bottomMargin = MyApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dialog_bottom);
        lp.setMargins(margin, topMargin, margin, bottomMargin);
        dialogView.setLayoutParams(lp);
    }


    /**
     * Null counts as not granted, while an empty array passes the loop and returns true.
     */
    public static boolean allGranted(int[] grantResults) {
        if (grantResults == null) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void notifyCallback(PermissionCallback callback, boolean state) {
        if (callback != null) {
            callback.onResult(state);
        }
    }

    /**
     * Synchronized with onRequestPermissionsResult so the counter and the pending map change
     * together. A null callback becomes defaultCallback, so a denial with no caller callback leads
     * to the tip dialog. Example: if two of three permissions are already granted, only the third
     * goes to PermissionActivity, together with the next request code and code.
     */
    public static synchronized void requestPermissionsWithCallback(String[] permissions, int code, PermissionCallback callback) {
        if (callback == null) {
            callback = defaultCallback;
        }
        if (!isMarshmallowOrLater() || isEmptyPermissionList(permissions)) {
            notifyCallback(callback, true);
            return;
        }
        permissions = getUngrantedPermissions(permissions);
        if (isEmptyPermissionList(permissions)) {
            // 所有权限都已经允许
            notifyCallback(callback, true);
        } else {
            // Post-increment: the first request uses 0, the next 1, and so on.
            int requestCode = PermissionUtils.nextRequestCode++;
            pendingCallbacks.put(requestCode, callback);
            PermissionActivity.start(requestCode, code, permissions);
        }
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns whether a request was sent. requestCode goes to the platform request; code only
     * feeds the rationale check.
     */
    public static boolean checkAndRequest(Activity activity, String[] permissions, int requestCode, int code) {
        // Returns false without asking when there is no activity, or when the list holds only null
        // or empty strings.
        if (activity == null) {
            return false;
        }
        boolean requested = !isEmptyPermissionList(permissions);
        if (requested) {
            showRationaleIfNeeded(activity, permissions, code);
            // Sends the whole list, granted ones included, unlike requestPermissionsWithCallback,
            // which filters first.
            activity.requestPermissions(permissions, requestCode);
        }
        return requested;
    }

    /**
     * 返回是否有权限
     */
    public static boolean hasPermission(String permission) {
        // Before API 23 permissions are granted at install, so every name counts as granted; a
        // null or empty name also counts as granted.
        if (!isMarshmallowOrLater()) {
            return true;
        }
        return TextUtils.isEmpty(permission) || MyApp.getInstance().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 得到未被允许的权限
     */
    public static String[] getUngrantedPermissions(String[] permissions) {
        // Returns the shared empty array, not a new one, when nothing can be missing.
        if (!isMarshmallowOrLater() || isEmptyPermissionList(permissions)) {
            return EMPTY_PERMISSIONS;
        }
        ArrayList<String> ungranted = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                ungranted.add(permission);
            }
        }
        return ungranted.toArray(new String[ungranted.size()]);
    }

    /**
     * 是否需要显示权限说明
     */
    public static boolean hasRationale(Activity activity, String... permissions) {
        // Stops at the first permission the platform wants explained; no arguments gives false.
        for (String permission : permissions) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是不是空的权限列表
     */
    public static boolean isEmptyPermissionList(String[] permissions) {
        // A list of only nulls and empty strings, such as {null, ""}, counts as empty, and one
        // non-empty entry makes it non-empty. Blank strings such as " " count as non-empty.
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        for (String permission : permissions) {
            if (permission != null && !"".equals(permission)) {
                return false;
            }
        }
        return true;
    }
}
