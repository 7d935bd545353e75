package indicator.view;

/**
 * Callbacks for the selection state of an indicator item.
 */
public interface ItemStateListener {
    /**
     * Called when the item becomes selected.
     */
    void onSelected(int item, int count);

    /**
     * Called when the item becomes deselected.
     */
    void onDeselected(int item, int count);

    /**
     * Scroll counterparts of onSelected and onDeselected. Both may be no-ops, as they are in
     * SelectableTextView.
     */
    void onSelectedScrolled(int selected, int deselected, float offset, boolean isXScrolling);

    void onDeselectedScrolled(int deselected, int selected, float offset, boolean isXScrolling);
}
