package app.presenter.view;

/**
 * 列表页面：Presenter通过它结束刷新/加载更多并显示提示
 */
public interface PageView {

    /** Ends a pull-to-refresh with a result code (0 succeeded, 2 no data, other failed). */
    void showRefreshing(int result);

    /** Ends a load-more with a result code (0 succeeded, 2 no more data, other failed). */
    void showLoadMore(int result);

    void showEmptyPrompt();

    void showLoadingPrompt();

    /** No-net prompt whose button loads the page again. */
    void showRetryPrompt();

    void hidePrompt();

    /** The session is no longer valid: the first call logs out, a later one toasts need_login and closes. */
    void onLoginRequired();
}
