/*
 * Lets swipe paging be switched off: with prohibitSideSlip true, both touch overrides return false
 * without calling super, so drags never move pages. setCurrentItem is not overridden, so pages can
 * still be changed from code.
 */
package com.evberia.syhd.ui.base.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可以控制是否能切换页面的ViewPager
 */
public class PageEnableViewPager extends ViewPager {
    /**
     * Defaults to false, so the pager behaves like a plain ViewPager until
     * setProhibitSideSlip(true) is called.
     */
    public boolean prohibitSideSlip = false;

    public PageEnableViewPager(Context context) {
        super(context);
    }

    public PageEnableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !prohibitSideSlip && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !prohibitSideSlip && super.onTouchEvent(ev);
    }

    /**
     * 禁止侧滑
     */
    public void setProhibitSideSlip(boolean prohibitSideSlip) {
        this.prohibitSideSlip = prohibitSideSlip;
    }
}
