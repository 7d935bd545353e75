/*
 * List screen that joins a Presenter, a PullToRefreshLayout and prompt views. The final onCreate
 * runs the base setup, asks the subclass for the presenter, binds R.id.pull_layout and starts the
 * presenter. Pulls, load-more and retry taps call back into the presenter, which drives the
 * PageView methods here to finish refreshes and show prompts. Visibility and destruction reach the
 * presenter after the base class has handled them.
 */
package app.base;

import android.os.Bundle;
import android.view.View;

import com.zydm.base.widgets.refreshview.PullToRefreshLayout;

import app.account.AccountManager;
import app.presenter.Presenter;
import app.presenter.view.PageView;
import app.ui.prompt.PromptLayoutHelper;
import app.util2.ToastUtils;
import com.evberia.syhd.R;

/**
 * 列表activity
 */
public abstract class BaseRefreshActivity extends BaseActivity implements PageView {
    public Presenter presenter;
    public PullToRefreshLayout refreshLayout;
    public PromptLayoutHelper promptHelper;

    public PromptLayoutHelper getPromptLayoutHelper() {
        // Prefers the helper owned by the refresh layout. Otherwise it builds one on
        // R.id.prompt_root_layout once and reuses it, returning null when neither exists so the
        // prompt methods do nothing.
        PromptLayoutHelper helper = null;
        if (refreshLayout != null) {
            helper = refreshLayout.getPromptLayoutHelper();
        }
        if (helper != null) {
            return helper;
        }
        View root = findView(R.id.prompt_root_layout);
        if (root == null) {
            return null;
        }
        if (promptHelper == null) {
            promptHelper = new PromptLayoutHelper(root);
        }
        return promptHelper;
    }

    public final void bindRefreshLayout() {
        // Finds the view only if content was set by now. Because onCreate is final,
        // createPresenter is the last subclass hook before this runs. A missing view leaves
        // refreshLayout null, and the show methods return early.
        PullToRefreshLayout layout = findView(R.id.pull_layout);
        setRefreshLayout(layout);
    }

    public void refreshData() {
        presenter.loadData(true);
    }

    @Override
    public void showRefreshing(int cmd) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.finishRefresh(cmd);
    }

    /**
     * A null layout is ignored and keeps the previous one. Pull-to-refresh calls loadData(true);
     * load-more goes to the presenter.
     */
    public void setRefreshLayout(PullToRefreshLayout layout) {
        if (layout == null) {
            return;
        }
        this.refreshLayout = layout;
        this.refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                refreshData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
                getPresenter(BaseRefreshActivity.this).loadMore();
            }
        });
    }

    @Override
    public void showLoadMore(int result) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.finishLoadMore(result);
    }

    @Override
    public void showEmptyPrompt() {
        if (getPromptLayoutHelper() == null) {
            return;
        }
        getPromptLayoutHelper().showPromptById(11);
    }

    @Override
    public void hidePrompt() {
        if (getPromptLayoutHelper() == null) {
            return;
        }
        getPromptLayoutHelper().hidePrompt();
    }

    @Override
    public void showLoadingPrompt() {
        if (getPromptLayoutHelper() == null) {
            return;
        }
        getPromptLayoutHelper().showLoading();
    }

    public boolean isExit;

    @Override
    public void onLoginRequired() {
        // The first call sets isExit and logs out; any later call shows the need-login toast and
        // finishes the screen.
        if (isExit) {
            ToastUtils.queueStringRes(R.string.need_login);
            finish();
        } else {
            isExit = true;
            AccountManager.getInstance().logout();
        }
    }

    @Override
    public void showRetryPrompt() {
        if (getPromptLayoutHelper() == null) {
            return;
        }
        // Retry calls loadData(false), unlike pull-to-refresh, which calls loadData(true).
        getPromptLayoutHelper().showPrompt(10, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter(BaseRefreshActivity.this).loadData(false);
            }
        });
    }

    public static Presenter getPresenter(BaseRefreshActivity activity) {
        // Reads the field at call time, so the listeners always reach the current presenter.
        return activity.presenter;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must not return null: start, onVisible, onInvisible and onDestroy all use presenter
        // without a null check.
        this.presenter = createPresenter(savedInstanceState);
        bindRefreshLayout();
        this.presenter.start();
    }

    public abstract Presenter createPresenter(Bundle savedState);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told after the base class has finished its teardown.
        this.presenter.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.onVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.presenter.onInvisible();
    }


}
