/*
 * Handles the upgrade reply for the About screen. A non-zero result writes "V" plus the reported
 * version name into the upgrade row's right-hand text, e.g. "V2.0.1". A zero result leaves the
 * existing text alone.
 */
package com.evberia.syhd.ui.mine;

import android.view.View;
import android.widget.TextView;

import com.evberia.syhd.R;
import com.evberia.syhd.api.bean.UpdateInfoBean;

import io.reactivex.functions.Consumer;

/**
 * 更新回调
 */
public final class UpgradeCallback implements Consumer<UpdateInfoBean> {
    public final View upgradeLayout;
    
    @Override
    public final void accept(UpdateInfoBean bean) {
        if (bean.result != 0) {
            TextView versionText = (TextView) upgradeLayout.findViewById(R.id.user_info_text_r);
            versionText.setText("V" + bean.versionName);
        }
    }
    
    public UpgradeCallback(View upgradeLayout) {
        this.upgradeLayout = upgradeLayout;
    }
}
