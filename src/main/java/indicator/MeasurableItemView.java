package indicator;

import indicator.view.ItemStateListener;

/**
 * An indicator item that reports where its content (for example its text) sits, so that an
 * indicator line can be sized to the content rather than to the whole item.
 */
public interface MeasurableItemView extends ItemStateListener {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
