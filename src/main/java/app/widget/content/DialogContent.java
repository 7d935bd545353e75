/*
 * Base for reusable dialog bodies: a subclass builds its view in createView and wires it up in
 * onBind, and showIn installs the result as the dialog's content.
 */
package app.widget.content;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public abstract class DialogContent extends ViewFinder {
    public Activity activity;
    public Dialog dialog;

    public DialogContent() {
    }

    public abstract View createView(Activity activity);

    public final View inflate(Activity activity, Dialog dialog) {
        this.activity = activity;
        // The fields are set before createView, so subclass code can already use activity and
        // dialog.
        this.dialog = dialog;
        View view = createView(activity);
        onBind(activity, dialog);
        return view;
    }

    public void onBind(Activity activity, Dialog dialog) {

    }

    public void dismissDialog() {
        // Skips dismissal when the dialog is not showing or its activity is finishing.
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    public final void showIn(Activity activity, Dialog dialog) {
        this.activity = activity;
        dialog.setContentView(inflate(activity, dialog));
    }
}
