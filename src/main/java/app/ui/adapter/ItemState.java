/*
 * Holds one adapter item's view type, data and enabled flag, and passes the data to its
 * ViewFactory renderer each time bind runs.
 */
package app.ui.adapter;

import android.os.SystemClock;

import app.ui.item.ItemBinder;
import app.ui.item.ItemEvent;

public class ItemState<D> implements ItemBinder {

	public interface Factory {
		ItemState create(ViewFactory renderer);
	}

	public long timestamp = 0;
	public int type;
	public boolean enabled;

	public D data;
	public ViewFactory renderer;

	public ItemState(ViewFactory renderer) {
		this.renderer = renderer;
	}

	public final D getData() {
		return data;
	}

	@Override
	public void bind(int type, Object data) {
		boolean typeChanged = type != this.type;
		boolean dataChanged = data != this.data;
		final boolean freshChanged = timestamp == 0;

		// Fields update only on a new type, on a data reference that differs by identity (not by
		// equals), or on the first bind while timestamp is still 0; timestamp then takes the
		// update time.
		if (dataChanged || typeChanged || freshChanged) {
			this.type = type;
			this.data = (D) data;
			timestamp = SystemClock.elapsedRealtime();
		}

		// dispatch runs on every bind, whether or not anything changed.
		dispatch(freshChanged, typeChanged, dataChanged);
	}

	public void onEvent(ItemEvent event) {
	}

	public void dispatch(boolean freshChanged, boolean typeChanged, boolean dataChanged) {
		renderer.bindData(getData());
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void reset() {
	}

}
