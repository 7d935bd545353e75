/*
 * pullDownY and pullUpY hold how far the content is shifted. dispatchTouchEvent gives movePull
 * half of each finger move, and movePull grows one offset only when the content cannot scroll
 * further that way. onLayout then shifts the content by their sum and places the footer under it.
 * On up or cancel, release starts refresh or loadMore, which set REFRESHING or LOADING and call
 * the listener, or else it drops the offsets. The owner ends each cycle with finishRefresh or
 * finishLoadMore. Every change goes through requestLayout, so the content jumps straight to its
 * new offset.
 */
package com.zydm.base.widgets.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evberia.syhd.R;

import app.ui.prompt.LoadMoreFooter;
import app.ui.prompt.PromptLayoutHelper;

/**
 * 下拉刷新、上拉加载更多的布局：内容View（第一个子View）随手指移动，下面是LoadMoreFooter。
 * 松手超过refreshDist时回调OnRefreshListener，页面结束后调用finishRefresh/finishLoadMore。
 */
public class PullToRefreshLayout extends FrameLayout {
    /** States; the footer shows the load text of each (RefreshTextProvider.getLoadText). */
    public static final int INIT = 0;
    public static final int RELEASE_TO_LOAD = 1;
    public static final int REFRESHING = 2;
    public static final int LOADING = 4;
    /** Result code of finishRefresh/finishLoadMore that means there is no (more) data. */
    public static final int NO_DATA = 2;

    /**
     * Holds only INIT, REFRESHING or LOADING; RELEASE_TO_LOAD is only passed to the footer. While
     * refreshing or loading, movePull, release and loadMore do nothing.
     */
    public int state = INIT;
    /** Positive while pulled down, negative while pulled up. */
    public float pullDownY;
    /**
     * Never above zero, because movePull clamps it with min(0, …).
     */
    public float pullUpY;
    public float lastY;
    /**
     * Set once a pull takes over during this gesture, so that the gesture's up event is consumed.
     */
    public boolean pulling;
    public float refreshDist;
    public boolean canPullDown = true;
    /**
     * False stops pull-up and loadMore. finishRefresh sets it again from its result, while
     * finishLoadMore can only clear it.
     */
    public boolean hasMoreData = true;
    public int loadMoreBgColor;
    public OnRefreshListener listener;
    public LoadMoreFooter footer;
    public PromptLayoutHelper promptLayoutHelper;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels; at density 3 this is 180 px.
        refreshDist = 60 * getResources().getDisplayMetrics().density;
        footer = new LoadMoreFooter(context, this);
        footer.getFooterView().setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    public int getLoadMoreBgColor() {
        return loadMoreBgColor;
    }

    /** The content rests this far below the top. */
    public void setHeaderOffset(int offset) {
        setPadding(getPaddingLeft(), offset, getPaddingRight(), getPaddingBottom());
    }

    /** The content ends this far above the bottom. */
    public void setFooterOffset(int offset) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), offset);
    }

    /** Helper on the child prompt_root_layout, or null when the layout has none. */
    public PromptLayoutHelper getPromptLayoutHelper() {
        // The lookup is cached once it finds the view; while there is none, every call searches
        // again.
        if (promptLayoutHelper == null) {
            View root = findViewById(R.id.prompt_root_layout);
            if (root != null) {
                promptLayoutHelper = new PromptLayoutHelper(root);
            }
        }
        return promptLayoutHelper;
    }

    /** The first child that is neither the footer nor the prompt. */
    public View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Skipping the footer and the prompt means their position among the children does not
            // matter.
            if (child != footer.getFooterView() && child.getId() != R.id.prompt_root_layout) {
                return child;
            }
        }
        return null;
    }

    /** Starts a refresh as if the user had pulled down and let go. */
    public void refresh() {
        if (listener == null) {
            return;
        }
        state = REFRESHING;
        pullUpY = 0;
        // Holding pullDownY at refreshDist keeps the content lowered for as long as the refresh
        // runs.
        pullDownY = refreshDist;
        requestLayout();
        listener.onRefresh(this);
    }

    /** Starts loading more unless loading runs already or there is no more data. */
    public void loadMore() {
        if (listener == null || !hasMoreData || state == LOADING || state == REFRESHING) {
            return;
        }
        state = LOADING;
        pullDownY = 0;
        // Moves the content up by exactly the footer's measured height, which is 0 before the
        // first measure.
        pullUpY = -footer.getFooterView().getMeasuredHeight();
        footer.setLoadState(LOADING);
        requestLayout();
        listener.onLoadMore(this);
    }

    public void finishRefresh(int result) {
        state = INIT;
        // Any result other than NO_DATA allows loading more again, even after an earlier NO_DATA.
        hasMoreData = result != NO_DATA;
        pullDownY = 0;
        requestLayout();
    }

    public void finishLoadMore(int result) {
        state = INIT;
        if (result == NO_DATA) {
            hasMoreData = false;
        }
        pullUpY = 0;
        footer.setLoadState(INIT);
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Half the finger's distance, so the pull feels heavy.
                float dy = (ev.getY() - lastY) / 2;
                // Each move uses only the change since the previous event.
                lastY = ev.getY();
                if (movePull(dy)) {
                    if (!pulling) {
                        // The content stops scrolling and forgets the press once the pull starts.
                        pulling = true;
                        // Children get a copy of the event as ACTION_CANCEL so they drop the
                        // press, and this gesture's later moves are consumed before they reach
                        // them.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Runs on every up or cancel; release does nothing when both offsets are 0.
                release();
                if (pulling) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Moves the content by dy when it is at its top (pull down) or bottom (pull up). */
    public boolean movePull(float dy) {
        View content = getContentView();
        if (content == null || listener == null || state == REFRESHING || state == LOADING) {
            return false;
        }
        // Once the content is pulled down, every move keeps changing pullDownY until it is back at
        // 0. For example pullDownY 10 with dy −15 ends at 0, and only a later move can start a
        // pull-up.
        if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && canPullDown && !content.canScrollVertically(-1))) {
            pullDownY = Math.max(0, pullDownY + dy);
        } else if (pullUpY < 0 || (dy < 0 && hasMoreData && !content.canScrollVertically(1))) {
            pullUpY = Math.min(0, pullUpY + dy);
            // With refreshDist 120, pullUpY −130 shows RELEASE_TO_LOAD and −100 shows INIT.
            footer.setLoadState(-pullUpY > refreshDist ? RELEASE_TO_LOAD : INIT);
        } else {
            return false;
        }
        requestLayout();
        return true;
    }

    public void release() {
        if (state == REFRESHING || state == LOADING) {
            return;
        }
        // Pull-down is checked first; only a pull past refreshDist starts a refresh.
        if (pullDownY > refreshDist) {
            refresh();
        } else if (-pullUpY > refreshDist) {
            loadMore();
        } else if (pullDownY != 0 || pullUpY != 0) {
            pullDownY = 0;
            pullUpY = 0;
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getContentView();
        if (content == null) {
            return;
        }
        // Normally only one of the two offsets is non-zero, so their sum is the shift in that
        // direction.
        content.offsetTopAndBottom((int) (pullDownY + pullUpY));
        // The footer is placed using the content's shifted top and its height.
        footer.layoutFooter(content.getTop(), content.getHeight());
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout layout);

        void onLoadMore(PullToRefreshLayout layout);
    }
}
