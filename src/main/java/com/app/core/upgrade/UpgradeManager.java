package com.app.core.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.evberia.syhd.R;

import app.api.ApiFactory;
import app.util2.AppUtils;
import app.util2.LogUtils;

/**
 * Asks the server for a newer version; when there is one, opens the download page with it.
 */
public class UpgradeManager {
    public static final UpgradeManager instance = new UpgradeManager();

    public static UpgradeManager getInstance() {
        return instance;
    }

    public void checkUpgrade(Activity activity) {
        ApiFactory.getAppApi().upgrade(AppUtils.getVersionCode()).executeOnMain().subscribe(bean -> {
            if (bean.result == 0) {
                Toast.makeText(activity, R.string.about_upgrade_latest, Toast.LENGTH_SHORT).show();
                return;
            }
            // By name until LoadingActivity (on BaseActivity) compiles; then LoadingActivity.class.
            Intent intent = new Intent().setClassName(activity, "com.evberia.syhd.upgrade.LoadingActivity");
            intent.putExtra("update_info", bean);
            activity.startActivity(intent);
        }, e -> LogUtils.e("UpgradeManager", "upgrade", e));
    }
}
