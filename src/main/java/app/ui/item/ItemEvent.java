/*
 * Marker interface without members; BaseItemView.attachEvent takes it.
 */
package app.ui.item;

public interface ItemEvent {
}
