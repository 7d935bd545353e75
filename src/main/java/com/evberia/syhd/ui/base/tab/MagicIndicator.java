/*
 * Hosts one IndicatorNavigator view and forwards ViewPager page callbacks to it. A tab click
 * either scrolls viewPager when one is set, or otherwise reports the index to tabClickListener.
 * currentPos is shared by the click handlers and selectTab, so both kinds of input agree on the
 * selected tab. Click listeners are bound once, inside setNavigator, so the navigator's titles
 * must exist before it is passed in.
 */
package com.evberia.syhd.ui.base.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import indicator.adapter.IndicatorAdapter;

/**
 * ViewPager的指示器。
 * 目前有两种绑定方式：
 * 1.MagicIndicator绑定ViewPager。
 * 2.MagicIndicator用标签点击监听器回调，将点击位置回传给ViewPager，然后ViewPager滚到指定位置
 */

public class MagicIndicator extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Replaced only through setNavigator, which detaches the previous navigator first.
     */
    public IndicatorNavigator navigator;
    /**
     * When set, clicks scroll this pager instead of calling tabClickListener; the onPage*
     * callbacks arrive only if the caller registers this view as the pager's listener.
     */
    public ViewPager viewPager;
    public OnTabClickListener tabClickListener;

    /**
     * Tracks the selected tab for both clicks and page callbacks.
     */
    public int currentPos;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化各个标签的点击监听器
     */
    public final void initTitleClicks() {
        // Click listeners are attached only for a navigator without an IndicatorAdapter whose
        // title container has children; otherwise nothing is set.
        if (!(navigator instanceof IndicatorNavigator)) {
            return;
        }
        if (navigator.getAdapter() instanceof IndicatorAdapter) {
            return;
        }
        LinearLayout titleContainer = navigator.getTitleContainer();
        if (titleContainer == null) {
            return;
        }
        int childCount = titleContainer.getChildCount();
        if (childCount == 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            // Each iteration captures its own final index, so every click listener reports its own
            // position.
            final int index = i;
            View child = titleContainer.getChildAt(i);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the tab that is already current dispatches nothing. Example:
                    // currentPos 0 and a click on tab 2 with a pager set smoothly scrolls to page
                    // 2; if this view is registered on the pager, onPageSelected then runs
                    // selectTab(2), which notifies tabClickListener.
                    if (currentPos != index) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(index, true);
                        } else if (tabClickListener != null) {
                            tabClickListener.onTabClick(index);
                        }
                    }
                    // Set even when nothing was dispatched, so a later click on the same tab is
                    // again ignored.
                    currentPos = index;
                }
            });
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        dispatchScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        dispatchPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Goes through selectTab rather than dispatchPageSelected, so currentPos and
        // tabClickListener are updated as well as the navigator.
        selectTab(position);
    }

    public void dispatchPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Notifies only the navigator and leaves currentPos and tabClickListener unchanged.
     */
    public void dispatchPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void dispatchScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    /**
     * tabClickListener is notified here too, so it hears selections coming from onPageSelected as
     * well as from clicks.
     */
    public void selectTab(int position) {
        // With no navigator, currentPos is not updated and the listener is not called.
        if (navigator != null) {
            navigator.onPageSelected(position);
            currentPos = position;
            if (tabClickListener != null) {
                tabClickListener.onTabClick(position);
            }
        }
    }

    public int getCurPos() {
        return currentPos;
    }

    public IndicatorNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(IndicatorNavigator navigator) {
        // Passing the current navigator again does nothing, so it is not detached and re-attached.
        if (this.navigator == navigator) {
            return;
        }
        if (this.navigator != null) {
            this.navigator.onDetach();
        }
        this.navigator = navigator;
        // Removes the old navigator's view along with any other child of this frame.
        removeAllViews();
        // A navigator that is not a View is stored but never added, never gets onAttach and gets
        // no click listeners.
        if (this.navigator instanceof View) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView((View) this.navigator, lp);
            this.navigator.onAttach();
            // Titles that the navigator adds after this point get no click listener from this
            // class.
            initTitleClicks();
        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.tabClickListener = onTabClickListener;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
