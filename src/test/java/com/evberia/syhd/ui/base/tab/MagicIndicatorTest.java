/*
 * Builds a MagicIndicator by hand from an IndicatorNavigator, a three-item adapter and a
 * LineIndicator, then wires it to a plain ViewPager. It checks that the title colors and the line
 * follow the selected page. The indicator hears page changes either as the pager's
 * OnPageChangeListener or through its dispatch methods, and both paths are exercised. Layout has
 * to run on the main looper before positions can be read, so the test idles it after
 * setContentView and after each page change.
 */
package com.evberia.syhd.ui.base.tab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evberia.syhd.ui.base.tab.listener.LineIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util2.ScreenUtils;
import indicator.adapter.IndicatorAdapter;
import indicator.listener.IndicatorListener;
import indicator.view.ItemStateListener;
import indicator.view.SelectableTextView;

@RunWith(RobolectricTestRunner.class)

public class MagicIndicatorTest {

    @Test
    public void indicatorFollowsThePager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LineIndicator line = new LineIndicator(activity);
        // In MODE_EXACTLY the line keeps the given lineWidth, so the check further down expects a
        // width of 20 px whatever the title's width.
        line.mode = LineIndicator.MODE_EXACTLY;
        line.lineWidth = 20;
        line.lineHeight = 4;
        IndicatorNavigator navigator = new IndicatorNavigator(activity);
        navigator.setAdapter(new IndicatorAdapter() {
            public int getCount() { return 3; }

            // The adapter returns the same LineIndicator instance, so the test can read its
            // lineRect afterwards.
            public IndicatorListener createIndicator(Context context) { return line; }

            // Called once for each index 0 to 2. Each title switches between normalColor and
            // selectedColor as it is selected.
            public ItemStateListener createItem(Context context, int index) {
                SelectableTextView textView = new SelectableTextView(context);
                textView.normalColor = Color.BLACK;
                textView.selectedColor = Color.RED;
                textView.setText("标签" + index);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                return textView;
            }
        });
        MagicIndicator magicIndicator = new MagicIndicator(activity);
        magicIndicator.setNavigator(navigator);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }

            public boolean isViewFromObject(View view, Object object) { return view == object; }

            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Registering the indicator as the pager's listener is what moves it when setCurrentItem
        // is called below.
        pager.addOnPageChangeListener(magicIndicator);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // -1 is MATCH_PARENT. The fixed heights give both views a real size, so the title
        // positions after layout are non-zero.
        root.addView(magicIndicator, new LinearLayout.LayoutParams(-1, 100));
        root.addView(pager, new LinearLayout.LayoutParams(-1, 400));
        activity.setContentView(root);
        // Idling runs layout and the initial selection of page 0, which should turn the first
        // title red.
        shadowOf(Looper.getMainLooper()).idle();

        SelectableTextView first = (SelectableTextView) navigator.getTitleContainer().getChildAt(0);
        SelectableTextView third = (SelectableTextView) navigator.getTitleContainer().getChildAt(2);
        assertEquals(Color.RED, first.getCurrentTextColor());
        // The text size set as 16 dip is expected to come out as ScreenUtils.dpToPx(16f) pixels,
        // within 1 px.
        assertEquals(ScreenUtils.dpToPx(16f), first.getTextSize(), 1f);

        // false jumps to the page without a scroll animation, so a single idle completes the
        // change.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLACK, first.getCurrentTextColor());
        assertEquals(Color.RED, third.getCurrentTextColor());
        // The line's center must match the center of the third title, within 1 px. For example, a
        // title laid out from 200 to 300 gives 250.
        assertEquals((third.getLeft() + third.getRight()) / 2f, line.lineRect.centerX(), 1f);
        assertEquals(20f, line.lineRect.width(), 0.01f);

        // TabFragment forwards the pager's callbacks through the dispatch methods.
        magicIndicator.dispatchPageSelected(0);
        // These calls move the indicator back to page 0 without touching the pager. The idle
        // scroll state ends the move, so the color and line position can be checked.
        magicIndicator.dispatchScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(Color.RED, first.getCurrentTextColor());
        assertEquals((first.getLeft() + first.getRight()) / 2f, line.lineRect.centerX(), 1f);
    }
}
