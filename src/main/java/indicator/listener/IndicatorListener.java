/*
 * Receives selection, deselection and scroll progress for indicator positions, plus its
 * IndicatorItem list.
 */
package indicator.listener;

import indicator.IndicatorItem;

import java.util.List;

public interface IndicatorListener {

    void onItemSelected(int position);

    void onItemDeselected(int position);

    void onItemScrolled(int position, float positionOffset, int positionOffsetPixels);

    void setItems(List<IndicatorItem> itemParams);

}
