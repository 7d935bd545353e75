package indicator.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

import indicator.listener.IndicatorListener;
import indicator.view.ItemStateListener;

/**
 * Adapter for creating instances of {@link IndicatorListener} and {@link ItemStateListener}.
 */
public abstract class IndicatorAdapter {

    /**
     * Observers registered here are told of changes by notifyDataSetChanged. It is final, so every
     * subclass shares this one observable.
     */
    public final DataSetObservable observable = new DataSetObservable();

    /**
     * Gets the number of items available in the adapter.
     *
     * @return Count of items.
     */
    public abstract int getCount();

    /**
     * Creates the indicator.
     *
     * @param context instance
     * @return the indicator.
     */
    public abstract IndicatorListener createIndicator(Context context);

    /**
     * Creates the item at the given position.
     *
     * @param context  instance
     * @param position position of item
     * @return item instance at position.
     */
    public abstract ItemStateListener createItem(Context context, int position);

    /**
     * Weight of the item at the given position, 1 by default.
     *
     * @param context  instance
     * @param position item position
     * @return weight for current position indicator
     */
    public float getItemWeight(Context context, int position) {
        // By default every item gets an equal share. Return a different value to change one item's
        // share relative to the others.
        return 1;
    }

    /**
     * Call this after the count or the created items change, so that registered observers are
     * told.
     */
    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public final void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
