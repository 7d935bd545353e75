/*
 * Shows a single fragment chosen from the Parcelable stored under "data_key" in the launching
 * intent. LinkArgs lead to a WebFragment and TabPageArgs to a TabFragment; anything else throws.
 * Toolbar views are restyled according to those args and looked up through findCachedViewById. All
 * of this runs only when the container holds no fragment yet, so after recreation the restored
 * fragment is kept and the toolbar changes are not applied again.
 */
package com.evberia.syhd.ui.base;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import com.evberia.syhd.R;
import app.bridge.PageType;
import app.nav.launch.AppNavigator;
import app.nav.launch.LinkArgs;
import app.nav.launch.PageArgs;
import app.nav.launch.TabFragment;
import app.nav.launch.TabPageArgs;
import app.nav.launch.WebFragment;
import app.ext.AppExtensionsKt;
import com.zydm.base.statistics.analytics.Analytics;
import app.base.BaseActivity;
import app.util2.ScreenUtils;
import app.util2.StringUtils;

import java.util.HashMap;

import kotlin.Unit;

/**
 * 用来加载容器 Fragment
 */
public final class ContainerActivity extends BaseActivity {
    /**
     * Created on first use in findCachedViewById; maps a view id to the view found for it.
     */
    public HashMap<Integer, View> viewCache;

    @Override
    public void initConfig(BaseActivity.ActivityConfig activityConfig) {
        super.initConfig(activityConfig);
        activityConfig.statusBarEnabled = false;
    }

    /**
     * 按 id 查找并缓存 View
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // A null result from findViewById is stored too, but get returns null again for it, so a
        // missing view is looked up again on each call.
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        // Null on a fresh start; after recreation the fragment manager has already restored the
        // fragment, so the whole block below is skipped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_id);
        Parcelable args = getIntent().getParcelableExtra("data_key");
        if (fragment == null) {
            // Only args that are LinkArgs reach the PageArgs styling branch below.
            if (args instanceof LinkArgs) {
                if (args instanceof PageArgs) {
                    PageArgs pageArgs = (PageArgs) args;
                    // Pages whose type requires login get a colored toolbar: primary-color root
                    // background, white title and an activated back icon.
                    if (pageArgs.getType().getRequiresLogin()) {
                        ((RelativeLayout) findCachedViewById(R.id.root_layout)).setBackgroundColor(ScreenUtils.getColor(R.color.colorPrimary));
                        ((TextView) findCachedViewById(R.id.toolbar_title)).setTextColor(Color.WHITE);
                        ((ImageView) findCachedViewById(R.id.toolbar_back)).setActivated(true);

                        // The vault page also shows the right-hand text button, which logs an
                        // analytics event and opens vaultList in a new container.
                        if (pageArgs.getType() == PageType.vault) {
                            ((TextView) findCachedViewById(R.id.toolbar_right_tv)).setText(R.string.title_my_wallet);
                            ((TextView) findCachedViewById(R.id.toolbar_right_tv)).setTextColor(Color.WHITE);
                            AppExtensionsKt.setVisible(findCachedViewById(R.id.toolbar_right_tv), true);
                            AppExtensionsKt.onClick(findCachedViewById(R.id.toolbar_right_tv), () -> {
                                Analytics.getInstance().incomePageDetail();
                                AppNavigator.openContainer(this, new PageArgs(PageType.vaultList));
                                // onClick takes a Kotlin function returning Unit, so the lambda
                                // must return Unit.INSTANCE.
                                return Unit.INSTANCE;
                            });
                        }
                    }
                }
                // Every LinkArgs, whether or not it is a PageArgs, is shown in a WebFragment.
                fragment = new WebFragment();
                ((WebFragment) fragment).setArgs((LinkArgs) args);
                LinkArgs linkArgs = (LinkArgs) args;
                // The layout's toolbar title is replaced only when the args carry a non-empty
                // title.
                if (!StringUtils.isEmpty(linkArgs.getTitle())) {
                    ((TextView) findCachedViewById(R.id.toolbar_title)).setText(linkArgs.getTitle());
                }
            } else if (args instanceof TabPageArgs) {
                fragment = new TabFragment();
                ((TabFragment) fragment).setArgs((TabPageArgs) args);
                // Tab pages hide the standard title and back button and show toolbar_back2
                // instead, which simply finishes the activity.
                AppExtensionsKt.setVisible(findCachedViewById(R.id.toolbar_title), false);
                AppExtensionsKt.setVisible(findCachedViewById(R.id.toolbar_back), false);
                AppExtensionsKt.setVisible(findCachedViewById(R.id.toolbar_back2), true);
                AppExtensionsKt.onClick(findCachedViewById(R.id.toolbar_back2), () -> {
                    finish();
                    return Unit.INSTANCE;
                });
            } else {
                // A missing "data_key" extra yields null, which fails both instanceof checks and
                // ends up here, so onCreate throws.
                throw new RuntimeException("错误的参数");
            }

            // Add rather than replace is enough, because this branch runs only when the container
            // is empty.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container_id, fragment);
            transaction.commit();
        }
    }
}
