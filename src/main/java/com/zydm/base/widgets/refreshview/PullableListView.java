/*
 * A ListView that, whenever a scroll comes to rest at the bottom of the list, asks its
 * PullToRefreshLayout parent to load more.
 */
package com.zydm.base.widgets.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * PullToRefreshLayout里的ListView：滚动停在列表末尾时自动加载更多
 */
public class PullableListView extends ListView implements AbsListView.OnScrollListener {

    public PullableListView(Context context) {
        this(context, null);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view registers itself as its own scroll listener, so another setOnScrollListener
        // call would replace it and stop the load-more trigger.
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // canScrollVertically(1) is false once the last row is fully shown. The parent check keeps
        // the cast from failing when the list sits in some other container.
        if (scrollState == SCROLL_STATE_IDLE && !canScrollVertically(1)
                && getParent() instanceof PullToRefreshLayout) {
            ((PullToRefreshLayout) getParent()).loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
