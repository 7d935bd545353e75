/*
 * Contract for reporting whether more items can load and whether loading is underway, and for
 * receiving a PullToRefreshLayout.
 */
package app.ui.prompt;

import com.zydm.base.widgets.refreshview.PullToRefreshLayout;

public interface LoadMoreCallback {

    public abstract boolean canLoadMore();

    boolean isLoadingMore();

    void setPullToRefreshLayout(PullToRefreshLayout layout);

}
