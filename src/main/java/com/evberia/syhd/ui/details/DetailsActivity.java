/*
 * Shows a detail page by hosting a web fragment, with a share button above it. onCreate reads the
 * PageArgs passed under "data_key". On a fresh start it requires them to be LinkArgs and adds a
 * WebFragment holding them to the container; a restored activity keeps the fragment the manager
 * already has. Tapping share asks ShareHelper for share data and opens the share screen on
 * success.
 */
package com.evberia.syhd.ui.details;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evberia.syhd.R;

import app.nav.launch.AppNavigator;
import app.nav.launch.LinkArgs;
import app.nav.launch.PageArgs;
import app.nav.launch.ShareArgs;
import app.nav.launch.WebFragment;
import app.share.model.ShareHelper;
import com.lib.base.data.ApiCallback;
import app.error.ApiError;
import app.ext.AppExtensionsKt;
import app.base.BaseActivity;

import io.reactivex.Single;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

/**
 * 商品详情界面
 */
public final class DetailsActivity extends BaseActivity {
    /**
     * Lazily created map from view id to the view found for it, filled only by findViewCached.
     */
    public HashMap<Integer, View> viewCache;
    
    @Override
    public String getStatisticsName() {
        // The same name is passed to ShareHelper.requestShare when sharing.
        return "\u5546\u54c1\u8be6\u60c5";
    }
    
    @Override
    public void initConfig(BaseActivity.ActivityConfig activityConfig) {
        super.initConfig(activityConfig);
        // Set after super.initConfig so this value replaces whatever the base class wrote.
        activityConfig.statusBarEnabled = true;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_id);
        PageArgs pageArgs = getIntent().getParcelableExtra("data_key");
        // Only add the web fragment when it was not restored already
        if (fragment == null) {
            if (!(pageArgs instanceof LinkArgs)) {
                // Any other PageArgs subtype, or a missing extra, ends the activity here with an
                // exception.
                throw new RuntimeException("\u9519\u8bef\u7684\u53c2\u6570");
            }
            WebFragment webFragment = new WebFragment();
            webFragment.setArgs(pageArgs);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container_id, webFragment);
            transaction.commit();
        }
        ImageView shareButton = (ImageView) findViewCached(R.id.share_details_btn);
        final class ShareClick extends Lambda implements Function0 {
            public ShareClick() {
                // Arity 0 matches Function0, and invoke returns Unit.INSTANCE as a Kotlin lambda
                // must.
                super(0);
            }

            @Override
            public Object invoke() {
                onShareClick();
                return Unit.INSTANCE;
            }

            public final void onShareClick() {
                Single<ShareArgs> shareTask = ShareHelper.requestShare(pageArgs.getPathParam(), DetailsActivity.this.getActivity(),
                        DetailsActivity.this.findView(R.id.web_view), DetailsActivity.this.getStatisticsName());
                // When requestShare returns null, the tap does nothing.
                if (shareTask != null) {
                    shareTask.subscribe(new ApiCallback<ShareArgs>() {
                        @Override
                        public void onSuccess(ShareArgs info) {
                            AppNavigator.openShare(DetailsActivity.this.getActivity(), info);
                        }

                        @Override
                        public void onError(ApiError loadError) {
                            // Errors are ignored here
                        }
                    });
                }
            }
        }
        AppExtensionsKt.onClick(shareButton, new ShareClick());
    }
    
    /**
     * Calls findViewById only on the first request for an id. A null result is stored, but get()
     * then returns null, so that id is searched again on the next call.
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
