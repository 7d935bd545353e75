/*
 * Drives PullToRefreshLayout with synthetic touch drags under Robolectric and follows each result
 * back through a Presenter. A pull down must start a refresh, which ends when the page calls
 * finishRefresh. A pull up must start a load-more, and its footer text is read both when loading
 * begins and after it ends. Page forwards results to the layout held in the shared field, and
 * ListPresenter counts refreshes. The last drag checks that setCanPullDown(false) blocks any
 * further refresh.
 */
package com.zydm.base.widgets.refreshview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evberia.syhd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.presenter.Presenter;
import app.presenter.view.PageView;

@RunWith(RobolectricTestRunner.class)

public class PullToRefreshLayoutTest {
    /**
     * A field rather than a local so that Page, footerText and drag can all reach the layout built
     * in the test.
     */
    PullToRefreshLayout layout;

    /** The page side of BaseRefreshActivity: results go back to the layout. */
    class Page implements PageView {
        /**
         * Hands the result code straight back so the layout can leave its refreshing state. The
         * test calls this with 0 and expects the list's top to return to 0.
         */
        public void showRefreshing(int result) { layout.finishRefresh(result); }
        public void showLoadMore(int result) { layout.finishLoadMore(result); }
        public void showEmptyPrompt() { }
        public void showLoadingPrompt() { }
        public void showRetryPrompt() { }
        public void hidePrompt() { }
        public void onLoginRequired() { }
    }

    class ListPresenter extends Presenter<PageView> {
        int refreshes;
        String loadMoreText;

        ListPresenter(PageView page) { super(page); }

        @Override
        public void loadData(boolean refresh) {
            if (refresh) refreshes++;
        }

        @Override
        public void loadMore() {
            // Read before super.loadMore() so the field keeps what the footer showed when loading
            // began, not what it shows once that call returns.
            loadMoreText = footerText();
            super.loadMore();
        }
    }

    String footerText() {
        return ((TextView) layout.footer.getFooterView().findViewById(R.id.load_state_tv)).getText().toString();
    }

    /**
     * Sends one gesture at x 50: a down, a move to the midpoint, a move to the end and an up, 10
     * ms apart. It then idles the main looper so posted callbacks finish. For example, drag(100,
     * 400) passes through y 250 going down, which pulls down, and drag(400, 100) passes through
     * 250 going up, which pulls up.
     */
    void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsMoreThroughTheFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new PullToRefreshLayout(activity);
        PullableListView list = new PullableListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        layout.addView(list);
        activity.setContentView(layout);
        final ListPresenter presenter = new ListPresenter(new Page());
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            public void onRefresh(PullToRefreshLayout l) { presenter.loadData(true); }
            public void onLoadMore(PullToRefreshLayout l) { presenter.loadMore(); }
        });
        // Runs pending main-looper work left by setting the content view, so the first drag meets
        // a laid-out layout.
        shadowOf(Looper.getMainLooper()).idle();

        drag(100, 400);
        assertEquals(1, presenter.refreshes);
        assertEquals(PullToRefreshLayout.REFRESHING, layout.state);
        // While refreshing, the list is expected to sit below the header. Calling
        // showRefreshing(0) next ends the refresh as the page would after a reply.
        assertTrue(list.getTop() > 0);
        presenter.page.showRefreshing(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getTop());

        // The presenter has no further pages, so the footer ends up showing "no more data".
        drag(400, 100);
        assertEquals(activity.getString(R.string.loading), presenter.loadMoreText);
        assertFalse(layout.hasMoreData());
        assertEquals(activity.getString(R.string.load_temporary_not_data), footerText());

        // With pull-down turned off, the same downward drag must not reach onRefresh, so the count
        // stays at 1.
        layout.setCanPullDown(false);
        drag(100, 400);
        assertEquals(1, presenter.refreshes);
    }
}
