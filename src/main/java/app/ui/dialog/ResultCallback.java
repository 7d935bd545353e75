/*
 * Receives DialogHelper outcomes: state 1 on cancel, 11, 12 or 13 from buttons.
 */
package app.ui.dialog;

public interface ResultCallback {
    void onResult(int state, Object data);
}
