/*
 * Asks the server whether there is a build newer than this version code. A result of 0 shows a
 * latest-version toast. Any other result opens LoadingActivity with the whole reply under the
 * update_info extra. Failures are only logged.
 */
package com.app.core.upgrade;

import android.app.Activity;
import android.content.Intent;
import app.util2.ToastUtils;

import com.evberia.syhd.R;
import com.evberia.syhd.upgrade.LoadingActivity;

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
                ToastUtils.showStringRes(R.string.about_upgrade_latest);
                return;
            }
            Intent intent = new Intent(activity, LoadingActivity.class);
            intent.putExtra("update_info", bean);
            activity.startActivity(intent);
        }, e -> LogUtils.e("UpgradeManager", "upgrade", e));
    }
}
