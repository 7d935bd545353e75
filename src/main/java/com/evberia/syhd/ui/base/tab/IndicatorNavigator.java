/*
 * Lays out a row of tabs with an indicator on top and mirrors a pager onto them. onAttach rebuilds
 * everything from the adapter. onLayout then turns each tab's bounds into an IndicatorItem and
 * hands the list to the indicator, because positions exist only after layout. onPageSelected
 * updates every tab's state and the indicator, while onPageScrolled moves only the indicator.
 * selected is kept so a later layout puts the indicator back on the chosen tab.
 */
package com.evberia.syhd.ui.base.tab;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import indicator.IndicatorItem;
import indicator.MeasurableItemView;
import indicator.adapter.IndicatorAdapter;
import indicator.listener.IndicatorListener;
import indicator.view.ItemStateListener;

/**
 * MagicIndicator的导航栏：一行由adapter创建的标签，上面叠加adapter创建的指示器，跟随ViewPager的选中和滚动
 */
public class IndicatorNavigator extends FrameLayout {
    public IndicatorAdapter adapter;
    public LinearLayout titleContainer;
    public IndicatorListener indicator;
    public final List<IndicatorItem> items = new ArrayList<>();
    public int selected;

    public IndicatorNavigator(Context context) {
        super(context);
    }

    public IndicatorAdapter getAdapter() {
        return adapter;
    }

    /** Takes effect when MagicIndicator attaches the navigator. */
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    /** Builds the tabs and the indicator from the adapter and selects the first tab. */
    public void onAttach() {
        // Removing all views first lets onAttach run again without stacking tabs. A fresh
        // titleContainer is made even when there is no adapter.
        removeAllViews();
        titleContainer = new LinearLayout(getContext());
        addView(titleContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each tab view must also implement ItemStateListener, because onPageSelected casts
            // every child to it.
            View item = (View) adapter.createItem(getContext(), i);
            titleContainer.addView(item, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.createIndicator(getContext());
        if (indicator instanceof View) {
            // Added after the tabs so it draws above them. An indicator that is not a View still
            // gets the callbacks but adds nothing to the layout.
            addView((View) indicator, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        if (adapter.getCount() > 0) {
            onPageSelected(0);
        }
    }

    public void onDetach() {
    }

    /** Hands the tabs' bounds (and their text's, where known) to the indicator. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null || indicator == null) {
            return;
        }
        // The list is rebuilt on each layout, and the same list object is handed to the indicator
        // each time.
        items.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            IndicatorItem item = new IndicatorItem();
            item.left = child.getLeft();
            item.top = child.getTop();
            item.right = child.getRight();
            item.bottom = child.getBottom();
            if (child instanceof MeasurableItemView) {
                MeasurableItemView view = (MeasurableItemView) child;
                item.contentLeft = view.getContentLeft();
                item.contentTop = view.getContentTop();
                item.contentRight = view.getContentRight();
                item.contentBottom = view.getContentBottom();
            } else {
                // Without a MeasurableItemView, the content box is the whole tab, so a
                // content-width line falls back to the tab's width.
                item.contentLeft = item.left;
                item.contentTop = item.top;
                item.contentRight = item.right;
                item.contentBottom = item.bottom;
            }
            items.add(item);
        }
        indicator.setItems(items);
        // Re-applies the selection because the new bounds leave the indicator's earlier position
        // out of date.
        indicator.onItemSelected(selected);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onItemScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        selected = position;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            ItemStateListener item = (ItemStateListener) titleContainer.getChildAt(i);
            // Every tab is told its index and the tab count; only the tab at position is selected.
            if (i == position) {
                item.onSelected(i, count);
            } else {
                item.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onItemSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
    }
}
