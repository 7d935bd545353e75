/*
 * Base fragment for pages run by a Presenter. onCreate gets the presenter from the subclass, hooks
 * the pull-to-refresh layout's refresh and load-more gestures to it, then starts it; visibility
 * changes and destroy are forwarded too. The presenter answers through the PageView methods here,
 * which finish the refresh or load-more or show empty, loading and retry prompts. refreshLayout,
 * presenter and the prompt helper may each be absent, and the methods using them skip the work
 * when they are null.
 */
package app.ui.page;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zydm.base.widgets.refreshview.PullToRefreshLayout;

import com.evberia.syhd.R;
import app.account.AccountManager;
import app.presenter.Presenter;
import app.presenter.view.PageView;
import app.util2.ToastUtils;
import app.ui.prompt.PromptLayoutHelper;

public abstract class BasePage extends BaseFragment implements PageView {

  public PullToRefreshLayout refreshLayout;

  public Presenter presenter;

  public PromptLayoutHelper promptLayout;

  public boolean loginPending;

  public static Presenter getPresenter(BasePage basePage) {
    return basePage.presenter;
  }

  /**
   * Prefers the helper owned by refreshLayout; otherwise it wraps the prompt_root_layout view once
   * and caches it in promptLayout. Returns null when neither exists.
   */
  public PromptLayoutHelper getPromptLayoutHelper() {
    PromptLayoutHelper promptLayoutHelper =
        refreshLayout != null ? refreshLayout.getPromptLayoutHelper() : null;
    if (promptLayoutHelper != null) {
      return promptLayoutHelper;
    }
    View view = findView(R.id.prompt_root_layout);
    if (view == null) return null;
    if (promptLayout == null) {
      promptLayout = new PromptLayoutHelper(view);
    }
    return promptLayout;
  }

  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The refresh layout is bound before start, so any result that start reports synchronously
    // already finds refreshLayout set.
    presenter = createPresenter(savedInstanceState);
    initPullLayout();
    if (presenter != null) {
      presenter.start();
    }
  }

  public final void initPullLayout() {
    // If no pull_layout is found, bindRefreshLayout ignores the null and refreshLayout stays
    // unset, making the refresh methods no-ops.
    PullToRefreshLayout pullToRefreshLayout = findView(R.id.pull_layout);
    bindRefreshLayout(pullToRefreshLayout);
  }

  public void requestRefresh() {
    if (presenter != null) {
      presenter.loadData(true);
    }
  }

  @Override public void showRefreshing(int result) {
    if (refreshLayout == null) {
      return;
    }
    refreshLayout.finishRefresh(result);
  }

  @Override public void showLoadMore(int result) {
    if (refreshLayout == null) {
      return;
    }
    refreshLayout.finishLoadMore(result);
  }

  public void setHeaderOffset(int headerOffset) {
    if (refreshLayout == null) {
      return;
    }
    refreshLayout.setHeaderOffset(headerOffset);
  }

  public void bindRefreshLayout(PullToRefreshLayout refreshLayout) {
    if (refreshLayout == null) return;
    this.refreshLayout = refreshLayout;
    // Both gestures check presenter when they fire (refresh through requestRefresh), so with a
    // null presenter they do nothing.
    this.refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh(PullToRefreshLayout refreshView) {
        requestRefresh();
      }

      @Override public void onLoadMore(PullToRefreshLayout refreshView) {
        if (presenter != null) {
          presenter.loadMore();
        }
      }
    });
  }

  public void setFooterOffset(int footerOffset) {
    if (refreshLayout == null) {
      return;
    }
    refreshLayout.setFooterOffset(footerOffset);
  }

  @Override public void showEmptyPrompt() {
    if (getPromptLayoutHelper() == null) return;
    getPromptLayoutHelper().showPromptById(11);
  }

  @Override public void showLoadingPrompt() {
    if (getPromptLayoutHelper() == null) return;
    getPromptLayoutHelper().showLoading();
  }

  @Override public void hidePrompt() {
    if (getPromptLayoutHelper() == null) return;
    getPromptLayoutHelper().hidePrompt();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.onDestroy();
    }
  }

  /**
   * The first call only sets loginPending and logs out. Any later call while the flag is still
   * set shows the need_login toast and finishes the host activity.
   */
  @Override public void onLoginRequired() {
    Activity activity = getHostActivity();
    if (loginPending) {//已触发过一次登录时，提示并关闭页面
      ToastUtils.queueStringRes(R.string.need_login);
      activity.finish();
      return;
    }
    // Nothing here clears loginPending, so after the first call every later one closes the page.
    loginPending = true;
    AccountManager.getInstance().logout();
  }

  @Override public void showRetryPrompt() {
    if (getPromptLayoutHelper() == null) return;
    getPromptLayoutHelper().showPrompt(10, new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Read on each click, not when the prompt is shown.
        if (getPresenter(BasePage.this) == null) return;
        getPresenter(BasePage.this).loadData(false);
      }
    });
  }

  @Override public void setUserVisible(boolean visible) {
    super.setUserVisible(visible);
    if (presenter == null) return;
    if (visible) {
      presenter.onVisible();
    } else {
      presenter.onInvisible();
    }
  }

  /**
   * May return null; the page then runs without a presenter.
   */
  public abstract Presenter createPresenter(Bundle savedInstanceState);
}
