/*
 * Builds and shows dialogs that span the screen width, with the view supplied by a DialogContent
 * and an optional bottom-anchored animated variant. The share overload wraps the share info in a
 * ShareSheet first.
 */
package app.nav.launch;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evberia.syhd.R;

import app.util2.ScreenUtils;
import app.widget.content.DialogContent;
import app.share.model.ShareInfoBase;
import app.share.model.ShareSheet;

/**
 * 创建dialog的
 */
public class DialogHelper {


    public static Dialog createDialog(Activity activity, ShareInfoBase shareInfo) {
        DialogContent dialogContent = new ShareSheet(shareInfo);
        return createDialog(activity, dialogContent);
    }

    public static Dialog createDialog(Activity activity, DialogContent dialogContent) {
        return createDialog(activity, dialogContent, false);
    }

    public static Dialog createDialog(Activity activity, DialogContent dialogContent, boolean fromBottom) {
        // Returns null without showing when the activity is null or finishing, so every overload's
        // caller must null-check.
        if (activity == null) {
            return null;
        }
        if (activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(activity, R.style.full_width_dialog);
        dialogContent.showIn(activity, dialog);
        Window window = dialog.getWindow();
        if (fromBottom) {
            // The bottom variant anchors the window to the screen's lower edge and uses the bottom
            // slide animation style.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AlertDialogFromBottom);
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        applyFullWidth(layoutParams);
        // setAttributes is what applies the changed width and height to the window.
        window.setAttributes(layoutParams);
        dialog.show();
        return dialog;
    }

    /**
     * Mutates and returns the same params object, taking index 0 of getScreenSize as the pixel
     * width.
     */
    public static WindowManager.LayoutParams applyFullWidth(WindowManager.LayoutParams layoutParams) {
        layoutParams.width = ScreenUtils.getScreenSize()[0];
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        return layoutParams;
    }

}
