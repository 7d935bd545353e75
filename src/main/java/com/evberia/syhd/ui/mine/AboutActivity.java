/*
 * Builds the About screen, with version, upgrade and feedback rows and links to the agreement and
 * privacy pages. The version row shows "V" plus the configured app version, e.g. "V1.2.0" for
 * "1.2.0". The upgrade row first shows the up-to-date text. An upgrade request sent with the
 * current version code lets UpgradeCallback replace that text with the server's version. Tapping
 * the row runs a throttled manual check through UpgradeManager. The agreement and privacy buttons
 * open a container page for the matching PageType, and the feedback button only shows a toast.
 */
package com.evberia.syhd.ui.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evberia.syhd.R;
import com.evberia.syhd.api.definition.AppApi;

import app.api.ApiFactory;
import app.bridge.PageType;
import app.nav.launch.AppNavigator;
import app.nav.launch.PageArgs;
import com.app.core.upgrade.UpgradeManager;
import app.ext.AppExtensionsKt;
import app.json.AppConfig;
import app.json.TooFastChecker;
import app.base.BaseActivity;
import app.util2.AppUtils;
import app.util2.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

/**
 * 关于
 */
public final class AboutActivity extends BaseActivity {
    /**
     * Shared by every tap on the upgrade row; isTooFast() decides whether a tap came too soon
     * after the previous one.
     */
    public final TooFastChecker tooFastChecker = new TooFastChecker();
    public HashMap<Integer, View> viewCache;
    
    /**
     * The value returned by subscribe() in onCreate is not kept, which is what this lint check
     * would otherwise report.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewCached(R.id.toolbar_title)).setText(R.string.about_title);
        View versionLayout = findViewCached(R.id.version_layout);
        ((TextView) versionLayout.findViewById(R.id.user_info_text_l)).setText(R.string.about_version);
        String versionName = AppConfig.getInstance().getAppVer();
        TextView versionText = (TextView) versionLayout.findViewById(R.id.user_info_text_r);
        versionText.setText("V" + versionName);
        View upgradeLayout = findViewCached(R.id.upgrade_layout);
        ((TextView) upgradeLayout.findViewById(R.id.user_info_text_l)).setText(R.string.about_check_upgrade);
        ((TextView) upgradeLayout.findViewById(R.id.user_info_text_r)).setText(R.string.about_upgrade_latest);
        View feedbackLayout = findViewCached(R.id.feedback_layout);
        ((TextView) feedbackLayout.findViewById(R.id.user_info_text_l)).setText(R.string.about_feedback);
        TextView feedbackButton = (TextView) findViewCached(R.id.feedback_btn);
        // FeedbackClick has no fields, so one shared instance serves this button.
        AppExtensionsKt.onClick(feedbackButton, FeedbackClick.instance);
        AppApi api = ApiFactory.getAppApi();
        // The reply goes to UpgradeCallback, which holds the upgrade row and changes its text only
        // when the server's result is non-zero.
        api.upgrade(AppUtils.getVersionCode()).executeOnMain().subscribe(new UpgradeCallback(upgradeLayout));
        // This uses the same id as upgradeLayout, so the cache returns that row and the whole row
        // becomes the click target.
        View upgradeButton = findViewCached(R.id.upgrade_layout);
        final class UpgradeClick extends Lambda implements Function0 {
            public UpgradeClick() {
                super(0);
            }

            @Override
            public Object invoke() {
                onUpgradeClick();
                return Unit.INSTANCE;
            }

            public final void onUpgradeClick() {
                // Ignore repeated taps
                if (AboutActivity.this.tooFastChecker.isTooFast()) {
                    return;
                }
                ToastUtils.showStringRes(R.string.upgrade_checking);
                UpgradeManager.getInstance().checkUpgrade(AboutActivity.this.getActivity());
            }
        }
        AppExtensionsKt.onClick(upgradeButton, new UpgradeClick());
        TextView agreementButton = (TextView) findViewCached(R.id.server_doc);
        final class AgreementClick extends Lambda implements Function0 {
            public AgreementClick() {
                super(0);
            }

            @Override
            public Object invoke() {
                onAgreementClick();
                return Unit.INSTANCE;
            }

            public final void onAgreementClick() {
                // The agreement and privacy handlers differ only in the PageType they pass to the
                // container page.
                PageArgs pageArgs = new PageArgs(PageType.agreement);
                AppNavigator.openContainer(AboutActivity.this, pageArgs);
            }
        }
        AppExtensionsKt.onClick(agreementButton, new AgreementClick());
        TextView privacyButton = (TextView) findViewCached(R.id.privacy_doc);
        final class PrivacyClick extends Lambda implements Function0 {
            public PrivacyClick() {
                super(0);
            }

            @Override
            public Object invoke() {
                onPrivacyClick();
                return Unit.INSTANCE;
            }

            public final void onPrivacyClick() {
                PageArgs pageArgs = new PageArgs(PageType.privacy);
                AppNavigator.openContainer(AboutActivity.this, pageArgs);
            }
        }
        AppExtensionsKt.onClick(privacyButton, new PrivacyClick());
    }
    
    /**
     * Calls findViewById once per id and keeps the result in viewCache. An id whose lookup
     * returned null is searched again on each call.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
