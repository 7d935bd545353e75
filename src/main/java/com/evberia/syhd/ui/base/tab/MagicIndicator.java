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

public class MagicIndicator extends FrameLayout implements ViewPager.j {
    /**
     * currentPos tracks the selected tab for both clicks and page callbacks.
     */
    public Navigator navigator;
    public ViewPager viewPager;
    public OnTabClickListener tabClickListener;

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
        // Click listeners are attached only for a CommonNavigator without an IndicatorAdapter
        // whose title container has children; otherwise nothing is set.
        if (!(navigator instanceof CommonNavigator)) {
            return;
        }
        CommonNavigator commonNavigator = (CommonNavigator) navigator;
        if (commonNavigator.getAdapter() instanceof IndicatorAdapter) {
            return;
        }
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        if (titleContainer == null) {
            return;
        }
        int childCount = titleContainer.getChildCount();
        if (childCount == 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            final int index = i;
            View childAt = titleContainer.getChildAt(i);
            childAt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the current tab does nothing. Otherwise viewPager takes priority
                    // and the listener is used only without one.
                    if (currentPos != index) {
                        if (viewPager != null) {
                            viewPager.a(index, true);
                        } else if (tabClickListener != null) {
                            tabClickListener.onTabClick(index);
                        }
                    }
                    // currentPos is updated even when neither viewPager nor a listener is set.
                    currentPos = index;
                }
            });
        }
    }

    @Override
    public void a(int state) {
        // The int is passed on to the navigator's onPageScrollStateChanged.
        dispatchPageSelected(state);
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        dispatchPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void b(int position) {
        selectTab(position);
    }

    public void dispatchPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void dispatchPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(position);
        }
    }

    /**
     * tabClickListener is notified here too, so it hears selections coming from b as well as from
     * clicks.
     */
    public void selectTab(int n) {
        if (navigator != null) {
            navigator.onPageSelected(n);
            currentPos = n;
            if (tabClickListener != null) {
                tabClickListener.onTabClick(n);
            }
        }
    }

    public int getCurPos() {
        return currentPos;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public void setNavigator(Navigator navigator) {
        // Setting the same instance again is a no-op, so it is not detached and reattached.
        if (this.navigator == navigator) {
            return;
        }
        // The old navigator is detached before it is replaced.
        if (this.navigator != null) {
            this.navigator.onDetach();
        }
        this.navigator = navigator;
        removeAllViews();
        // A navigator that is not a View is stored but not shown, attached or given click
        // handling, while the old views are still removed.
        if (this.navigator instanceof View) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView((View) this.navigator, lp);
            this.navigator.onAttach();
            // This runs after onAttach, so only title children that exist by then get click
            // listeners.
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
