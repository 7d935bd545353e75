/*
 * Lets several AbsListView scroll listeners share the single listener slot by forwarding each
 * callback to every registered one.
 */
package app.ui.prompt;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import java.util.HashSet;

public class ScrollListenerProxy implements OnScrollListener {

    public HashSet<OnScrollListener> listeners;

    public ScrollListenerProxy() {
        listeners = new HashSet<OnScrollListener>();
    }

    public void addListener(OnScrollListener listener) {
        // The HashSet drops duplicates and gives no call order; adding from inside a callback
        // changes the set mid-loop, and its iterator then throws ConcurrentModificationException.
        listeners.add(listener);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        for (OnScrollListener listener : listeners) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        for (OnScrollListener listener : listeners) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

}
