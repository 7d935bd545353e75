/*
 * Draws a rounded bar along the bottom edge, with its ends interpolated between two neighbouring
 * tabs. onItemScrolled computes lineRect and invalidates, and onDraw only paints it. Selecting a
 * tab is the same computation with an offset of 0. The item list is whatever setItems last gave,
 * so bounds come from the navigator's latest layout.
 */
package com.evberia.syhd.ui.base.tab.listener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import indicator.IndicatorItem;
import indicator.listener.IndicatorListener;

/**
 * 标签下方的指示线，滚动时在相邻两个标签之间移动
 */
public class LineIndicator extends View implements IndicatorListener {
    /** mode: the line spans the whole tab (0), the tab's text (1) or lineWidth centred on the tab (2). */
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    public int mode;
    public int lineHeight;
    public int lineWidth;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public List<IndicatorItem> items = new ArrayList<>();
    public final RectF lineRect = new RectF();

    public LineIndicator(Context context) {
        super(context);
    }

    @Override
    public void setItems(List<IndicatorItem> itemParams) {
        items = itemParams;
    }

    @Override
    public void onItemSelected(int position) {
        onItemScrolled(position, 0, 0);
    }

    @Override
    public void onItemDeselected(int position) {
    }

    @Override
    public void onItemScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (items.isEmpty()) {
            return;
        }
        // Both indices are clamped to the last tab. On the last tab, next equals current, so the
        // line stays put whatever the offset.
        IndicatorItem current = items.get(Math.min(position, items.size() - 1));
        IndicatorItem next = items.get(Math.min(position + 1, items.size() - 1));
        // A linear blend: with tab 0's left at 0 and tab 1's left at 100, an offset of 0.25 gives
        // 0 + (100 - 0) * 0.25 = 25.
        float left = lineLeft(current) + (lineLeft(next) - lineLeft(current)) * positionOffset;
        float right = lineRight(current) + (lineRight(next) - lineRight(current)) * positionOffset;
        lineRect.set(left, getHeight() - lineHeight, right, getHeight());
        invalidate();
    }

    public float lineLeft(IndicatorItem item) {
        if (mode == MODE_EXACTLY) {
            // Centres a bar of lineWidth in the tab. A tab from 100 to 200 with lineWidth 40 gives
            // 100 + (100 - 40) / 2 = 130, so the bar spans 130 to 170.
            return item.left + (item.right - item.left - lineWidth) / 2f;
        }
        return mode == MODE_WRAP_CONTENT ? item.contentLeft : item.left;
    }

    public float lineRight(IndicatorItem item) {
        if (mode == MODE_EXACTLY) {
            return lineLeft(item) + lineWidth;
        }
        return mode == MODE_WRAP_CONTENT ? item.contentRight : item.right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height makes both ends fully round.
        canvas.drawRoundRect(lineRect, lineHeight / 2f, lineHeight / 2f, paint);
    }
}
