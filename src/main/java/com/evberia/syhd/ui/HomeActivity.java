/*
 * Hosts the app's main tab bar and, once per start, may show a pop-up ad. onCreate inflates the
 * layout, builds one tab per TabInfo entry through initTabs, then runs checkPopUpAd. Each tab's id
 * is its array index as a string, and that id is what tabChangeListener maps to analytics events.
 * The pop-up is requested only while a stored boolean flag is false, and the flag is set once a
 * query succeeds. A back press exits only if it comes within 3000 ms of the one that showed the
 * exit toast.
 */
package com.evberia.syhd.ui;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evberia.syhd.MyApp;
import com.evberia.syhd.R;
import app.api.ApiFactory;
import com.evberia.syhd.api.bean.AdBean;
import app.bridge.PageType;
import com.evberia.syhd.track.PageTracker;
import account.MineFragment;
import app.nav.launch.DialogHelper;
import app.nav.launch.PageArgs;
import app.nav.launch.TabPageArgs;
import home.AdBannerView;
import app.nav.launch.WebFragment;
import com.evberia.syhd.ui.circle.CircleFragment;
import com.zydm.base.data.SpUtils;
import com.lib.base.data.ApiCallback;
import app.error.ApiError;
import com.zydm.base.statistics.analytics.Analytics;
import app.base.BaseActivity;
import app.ui.page.BaseFragment;
import app.util2.DateUtils;
import app.util2.ScreenUtils;
import app.util2.ToastUtils;
import com.zydm.base.widgets.MyFragmentTabHost;

public class HomeActivity extends BaseActivity {

    /**
     * Order matters here: index i becomes tab id "i" and decides which args initTabs attaches, so
     * reordering entries shifts both the analytics mapping and the page args.
     */
    public TabInfo[] tabs = {
            new TabInfo(WebFragment.class, R.drawable.selector_tab1, R.string.tab_nav_name_home),
            new TabInfo(CircleFragment.class, R.drawable.selector_tab2, R.string.tab_nav_name_moment),
            new TabInfo(MineFragment.class, R.drawable.selector_tab5, R.string.tab_nav_name_mine),
    };
    public MyFragmentTabHost tabHost;
    /**
     * Starts at 0, so the first back press always lands in the toast branch, because the current
     * time minus 0 exceeds 3000.
     */
    public long lastBackPressTime;

    /**
     * Ids come from initTabs' i + "" and are "0", "1" and "2"; any other id falls to default and
     * logs nothing.
     */
    public TabHost.OnTabChangeListener tabChangeListener = tabId -> {
        switch (tabId) {
            case "0":
                Analytics.getInstance().homeClick();
                break;
            case "1":
                Analytics.getInstance().momentClick();
                break;
            case "2":
                Analytics.getInstance().myClick();
                break;
            default:
                break;
        }
    };

    @Override
    public void initConfig(ActivityConfig activityConfig) {
        super.initConfig(activityConfig);
        activityConfig.statusBarEnabled = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initTabs();
        checkPopUpAd();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
    }

    public final void initTabs() {
        tabHost = findView(android.R.id.tabhost);
        // setup must run before any addTab; tab fragments are placed into android.R.id.tabcontent
        // through the support fragment manager.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        for (int i = 0; i < tabs.length; i++) {
            TabInfo tabInfo = tabs[i];
            TabHost.TabSpec spec = tabHost.newTabSpec(i + "").setIndicator(createTabIndicator(tabInfo));

            Bundle args = new Bundle();
            // Only indices 0 and 1 get a "data_key" parcelable; the third tab (MineFragment)
            // receives an empty Bundle.
            if (i == 0) {
                PageArgs pageArgs = new PageArgs(PageType.home);
                args.putParcelable("data_key", pageArgs);
            } else if (i == 1) {
                PageArgs[] pages = {
                        new PageArgs(PageType.extensionGoods),
                        new PageArgs(PageType.propagandaMaterial),
                };
                // Titles are listed in the same order as the pages array above, so reordering one
                // array without the other mismatches tab titles.
                Integer[] titleResIds = {R.string.tab_name_extension_goods, R.string.tab_name_propaganda_material};
                TabPageArgs tabPageArgs = new TabPageArgs(pages, titleResIds, 0);
                args.putParcelable("data_key", tabPageArgs);
            }
            tabHost.addTab(spec, tabInfo.clazz, args);
        }
        // Registered only after every tab is added, so only later tab switches reach the analytics
        // listener.
        tabHost.setOnTabChangedListener(tabChangeListener);
    }

    public final void checkPopUpAd() {
        // The flag is true after a successful query, and the stored write also passes
        // DateUtils.getTodayEndMillis(), so this short-circuit depends on what SpUtils does with
        // that value.
        if (SpUtils.getBoolean("sp_key_ad_show", false)) {
            return;
        } else {
            ApiFactory.getAdsApi().queryPopUp()
                    .executeOnMain()
                    .subscribe(new ApiCallback<AdBean>() {
                        @Override
                        public void onSuccess(AdBean result) {
                            // The flag is written before the dialog is shown; onError leaves it
                            // untouched, so a failed query is simply retried the next time
                            // onCreate runs.
                            SpUtils.putBoolean("sp_key_ad_show", true, DateUtils.getTodayEndMillis());
                            HomeActivity.this.showAdDialog(result);
                        }

                        @Override
                        public void onError(ApiError error) {
                        }
                    });
        }
    }

    /**
     * Inflates a fresh view for each tab, filling its text and icon from that TabInfo's resource
     * ids.
     */
    public final View createTabIndicator(TabInfo tabInfo) {
        View itemView = ScreenUtils.inflateView(this, R.layout.layout_tab_home);
        TextView textView = itemView.findViewById(R.id.txt_tab_name);
        ImageView imageView = itemView.findViewById(R.id.icon_tab);
        textView.setText(tabInfo.titleResId);
        imageView.setImageResource(tabInfo.iconResId);
        return itemView;
    }

    public final void showAdDialog(AdBean adBean) {
        DialogHelper.createDialog(this, new AdBannerView(adBean));
    }

    @Override
    public void onBackPressed() {
        // Example: lastBackPressTime 0, press at 10000 gives a toast and stores 10000; a press at
        // 12000 (gap 2000) exits, while one at 13500 (gap 3500) shows the toast again and restarts
        // the window.
        if (System.currentTimeMillis() - lastBackPressTime > 3000) {
            ToastUtils.queueToast(getString(R.string.toast_exit_if_back_twice));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
            // After the default back handling finishes this activity, the app-wide exit on MyApp
            // is also called.
            MyApp.getInstance().exit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.getInstance().trackResume(this);
    }

    /**
     * Describes one bottom tab: the fragment class to host and the icon and title resource ids for
     * its indicator.
     */
    public static class TabInfo {
        public Class<? extends BaseFragment> clazz;
        public int iconResId;
        public int titleResId;

        public TabInfo(Class<? extends BaseFragment> clazz, int iconResId, int titleResId) {
            this.clazz = clazz;
            this.iconResId = iconResId;
            this.titleResId = titleResId;
        }
    }
}
