package app.presenter;

import com.zydm.base.widgets.refreshview.PullToRefreshLayout;

import app.presenter.view.PageView;

/**
 * 列表页面的Presenter：start时加载首屏，下拉刷新、重试和加载更多由页面转来
 */
public abstract class Presenter<V extends PageView> {
    public final V page;

    public Presenter(V page) {
        this.page = page;
    }

    /** Called once the page has bound its refresh layout; loads the first screen. */
    public void start() {
        loadData(false);
    }

    /** refresh is true for pull-to-refresh and false for the first load or a retry. */
    public abstract void loadData(boolean refresh);

    /** A presenter without further pages ends the load at once with "no more data" (2). */
    public void loadMore() {
        page.showLoadMore(PullToRefreshLayout.NO_DATA);
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void onDestroy() {
    }
}
