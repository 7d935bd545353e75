/*
 * start() launches this activity from the application object and carries the request code, a
 * second code and the permission names as extras. onCreate passes them to
 * PermissionUtils.checkAndRequest, and the system's answer goes back to
 * PermissionUtils.onRequestPermissionsResult before the activity finishes.
 */
package com.evberia.syhd.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.ui.dialog.PermissionUtils;
import reader.notify.AppHolder;

/**
 * Invisible screen that asks the system for runtime permissions, hands the answer to
 * PermissionUtils.onRequestPermissionsResult under the request's key, and closes.
 */
public class PermissionActivity extends Activity {

    public static void start(int requestCode, int code, String[] permissions) {
        Intent intent = new Intent(AppHolder.app, PermissionActivity.class);
        // AppHolder.app is not an activity, so Android requires a new task to start an activity
        // from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("code", code);
        intent.putExtra("permissions", permissions);
        AppHolder.app.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras give 0 for both codes and a null permission array.
        PermissionUtils.checkAndRequest(this, intent.getStringArrayExtra("permissions"),
                intent.getIntExtra("request_code", 0), intent.getIntExtra("code", 0));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code and grant results are passed on; the activity closes once they
        // have been handed over.
        PermissionUtils.onRequestPermissionsResult(requestCode, grantResults);
        finish();
    }
}
