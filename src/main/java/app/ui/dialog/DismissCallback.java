/*
 * Told when a DialogHelper dialog is dismissed, with the helper's data value.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public interface DismissCallback {
    void onDismiss(DialogInterface dialog, Object value);
}
