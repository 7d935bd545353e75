/*
 * Builds and shows centered AlertDialogs around a caller-supplied content view, keeping at most
 * one dialog per helper in the dialog field. Button presses go through dispatchResult to
 * dismissAndNotify, which dismisses the dialog, clears the field and reports a result code with
 * the data object to resultCallback; a cancel reports code 1 through the cancel listener.
 * dismissCallback and keyListener are read when their events fire, so they can be set before or
 * after showing. On show, button text colors are applied and, where isSonyPreLollipop holds, a
 * button background is swapped in.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.DialogInterface.OnShowListener;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import app.util2.StringUtils;

import androidx.appcompat.app.AlertDialog;

import com.evberia.syhd.MyApp;
import com.evberia.syhd.R;

public final class DialogHelper {
    /**
     * The one dialog this helper owns; the show methods dismiss a still-showing one first, and a
     * button press sets it back to null.
     */
    public AlertDialog dialog;
    /**
     * Opaque value handed back unchanged to resultCallback and dismissCallback; callers assign it
     * directly.
     */
    public Object data;
    public ResultCallback resultCallback;
    public DismissCallback dismissCallback;
    public OnKeyListener keyListener;

    public DialogHelper() {
    }

    /**
     * Nothing is shown for a null context, a null view or a finishing Activity. A dialog that is
     * still showing is dismissed and replaced. The cancelable flag goes both to the builder and to
     * setCancelable.
     */
    public void showConfirmDialog(Context context, View customView, final String title, final String msg, final String negative, final String positive, boolean cancelable, boolean cancelOnTouchOutside) {
        if(context != null && customView != null && (!(context instanceof Activity) || !((Activity)context).isFinishing())) {
            if(this.dialog != null && this.dialog.isShowing()) {
                // The replaced dialog's dismiss listener still runs, so dismissCallback fires for
                // it with the current data.
                this.dialog.dismiss();
                this.dialog = null;
            }

            // Three-button mode is chosen when negative is a non-null string. Result codes follow
            // the texts, not the slots: the positive text yields 11, msg yields 12 and negative
            // yields 13. With two buttons, positive sits on the positive slot and msg on the
            // negative one; with three, negative takes the positive slot, positive moves to the
            // negative slot and msg becomes the neutral button.
            final boolean isThree = !StringUtils.isNullString(negative);
            // customView's layout params must be null or FrameLayout.LayoutParams or the cast
            // throws; their margins become the view's spacing inside the dialog, and null params
            // give zero spacing.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)customView.getLayoutParams();
            int start = params == null?0:params.leftMargin;
            int top = params == null?0:params.topMargin;
            int end = params == null?0:params.rightMargin;
            int bottom = params == null?0:params.bottomMargin;
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
            builder.setCancelable(cancelable);
            builder.setTitle(title);
            builder.setView(customView, start, top, end, bottom);
            String buttonText = isThree?negative:positive;
            builder.setPositiveButton(buttonText, new OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    DialogHelper.dispatchResult(DialogHelper.this, isThree?13:11, DialogHelper.this.data);
                }
            });
            buttonText = isThree?positive:msg;
            builder.setNegativeButton(buttonText, new OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    DialogHelper.dispatchResult(DialogHelper.this, isThree?11:12, DialogHelper.this.data);
                }
            });
            if(isThree) {
                builder.setNeutralButton(msg, new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DialogHelper.dispatchResult(DialogHelper.this, 12, DialogHelper.this.data);
                    }
                });
            }

            this.dialog = builder.create();
            // Window attributes are set before show: translucent pixel format and centered
            // gravity.
            WindowManager.LayoutParams attrs = this.dialog.getWindow().getAttributes();
            attrs.format = PixelFormat.TRANSLUCENT;
            attrs.gravity = Gravity.CENTER;
            this.dialog.getWindow().setAttributes(attrs);
            this.dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            this.dialog.setCancelable(cancelable);
            // Fires on every dismissal, button presses included, so dismissCallback can run
            // alongside resultCallback.
            this.dialog.setOnDismissListener(new OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    if(DialogHelper.this.dismissCallback != null) {
                        DialogHelper.this.dismissCallback.onDismiss(dialog, DialogHelper.this.data);
                    }

                }
            });
            // A key event counts as consumed only when keyListener is set and returns true.
            this.dialog.setOnKeyListener(new OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return DialogHelper.this.keyListener != null && DialogHelper.this.keyListener.onKey(dialog, keyCode, event);

                }
            });
            // Cancelling reports state 1 rather than a button code; button presses dismiss rather
            // than cancel, so they do not reach here.
            this.dialog.setOnCancelListener(new OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    if(DialogHelper.this.resultCallback != null) {
                        DialogHelper.this.resultCallback.onResult(1, DialogHelper.this.data);
                    }

                }
            });
            // Colors are applied in onShow because AlertDialog buttons exist only once the dialog
            // is shown; in three-button mode applyButtonColors replaces the negative color with
            // its own.
            this.dialog.setOnShowListener(new OnShowListener() {
                public void onShow(DialogInterface dialog) {
                    DialogHelper.applyButtonColors(DialogHelper.this.dialog, R.color.dlg_button1, R.color.dlg_button, isThree);
                    DialogHelper.resetButtons(DialogHelper.this.dialog);
                    DialogHelper.checkWindow(DialogHelper.this.dialog);
                }
            });
            this.dialog.show();
        }
    }

    /**
     * Delegates with cancelOnTouchOutside set to true.
     */
    public void showDialog(Context context, View customView, String title, String negative, String positive, boolean cancelable) {
        this.showDialogWithCancel(context, customView, title, negative, positive, cancelable, true);
    }

    public void showDialogWithCancel(Context context, View customView, String title, String negative, String positive, boolean cancelable, boolean cancelOnTouchOutside) {
        // Passes negative as the msg argument and an empty string as the third-button text, so
        // labels and result codes follow showConfirmDialog's mapping for those values.
        this.showConfirmDialog(context, customView, title, negative, "", positive, cancelable, cancelOnTouchOutside);
    }

    public void setKeyListener(OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    /**
     * Same guards, replacement and listeners as showConfirmDialog, but always two buttons:
     * positive yields 11 and negative yields 12, with no neutral button.
     */
    public void showSimpleDialog(Context context, View customView, String title, final String negative, String positive, boolean cancelable, boolean cancelOnTouchOutside) {
        if(context != null && customView != null && (!(context instanceof Activity) || !((Activity)context).isFinishing())) {
            if(this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
                this.dialog = null;
            }

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)customView.getLayoutParams();
            int start = params == null?0:params.leftMargin;
            int top = params == null?0:params.topMargin;
            int end = params == null?0:params.rightMargin;
            int bottom = params == null?0:params.bottomMargin;
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
            builder.setCancelable(cancelable);
            builder.setTitle(title);
            builder.setView(customView, start, top, end, bottom);
            builder.setPositiveButton(positive, new OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    DialogHelper.dispatchResult(DialogHelper.this, 11, DialogHelper.this.data);
                }
            });
            builder.setNegativeButton(negative, new OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    DialogHelper.dispatchResult(DialogHelper.this, 12, DialogHelper.this.data);
                }
            });
            this.dialog = builder.create();
            WindowManager.LayoutParams attrs = this.dialog.getWindow().getAttributes();
            attrs.format = PixelFormat.TRANSLUCENT;
            attrs.gravity = Gravity.CENTER;
            this.dialog.getWindow().setAttributes(attrs);
            this.dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            this.dialog.setCancelable(cancelable);
            this.dialog.setOnDismissListener(new OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    if(DialogHelper.this.dismissCallback != null) {
                        DialogHelper.this.dismissCallback.onDismiss(dialog, DialogHelper.this.data);
                    }

                }
            });
            this.dialog.setOnKeyListener(new OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return DialogHelper.this.keyListener != null && DialogHelper.this.keyListener.onKey(dialog, keyCode, event);

                }
            });
            this.dialog.setOnCancelListener(new OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    if(DialogHelper.this.resultCallback != null) {
                        DialogHelper.this.resultCallback.onResult(1, DialogHelper.this.data);
                    }

                }
            });
            this.dialog.setOnShowListener(new OnShowListener() {
                public void onShow(DialogInterface dialog) {
                    // The positive text uses its own color and is drawn with fake bold.
                    DialogHelper.applyButtonColors(DialogHelper.this.dialog, R.color.dlg_button_positive, R.color.dlg_button, false);
                    Button btn = DialogHelper.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    if(btn != null) {
                        TextPaint tp = btn.getPaint();
                        tp.setFakeBoldText(true);
                    }

                    DialogHelper.resetButtons(DialogHelper.this.dialog);
                    DialogHelper.checkWindow(DialogHelper.this.dialog);
                }
            });
            this.dialog.show();
        }
    }

    public static void checkWindow(AlertDialog alertDialog) {
        if(alertDialog != null && alertDialog.getWindow() != null) {
            View dView = alertDialog.getWindow().getDecorView();
            if(dView == null) {
                ;
            }
        }

    }

    /**
     * When hasNeutral is true and a neutral button exists, the neutral text gets dlg_button and
     * the negativeColor argument is overridden with dlg_button1. Colors are resolved through the
     * application's resources, and missing buttons are skipped.
     */
    public static void applyButtonColors(AlertDialog alertDialog, int positiveColor, int negativeColor, boolean hasNeutral) {
        if(alertDialog != null) {
            Button neutralButton = null;
            if(hasNeutral) {
                neutralButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                if(neutralButton != null) {
                    neutralButton.setTextColor(MyApp.getInstance().getResources().getColor(R.color.dlg_button));
                    negativeColor = R.color.dlg_button1;
                }
            }

            Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if(positiveButton != null) {
                positiveButton.setTextColor(MyApp.getInstance().getResources().getColor(positiveColor));
            }

            if(negativeButton != null) {
                negativeButton.setTextColor(MyApp.getInstance().getResources().getColor(negativeColor));
            }

            if(isSonyPreLollipop("sony")) {
                applyButtonBackground(new Button[]{positiveButton, negativeButton, neutralButton});
            }

        }
    }

    public static void resetButtons(AlertDialog dialog) {
    }

    /**
     * Re-checks the brand and release condition itself, so direct calls do nothing on other
     * devices; null entries such as an absent neutral button are skipped.
     */
    public static void applyButtonBackground(Button... buttons) {
        if(isSonyPreLollipop("sony")) {
            for(Button button : buttons) {
                if(button != null) {
                    button.setBackgroundDrawable(MyApp.getInstance().getResources().getDrawable(R.drawable.button_button_sony_selectable));
                }
            }
        }

    }

    /**
     * True only when Build.BRAND equals brand ignoring case and the platform is older than
     * Lollipop (API 21).
     */
    public static boolean isSonyPreLollipop(String brand) {
        return Build.BRAND.equalsIgnoreCase(brand) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Static entry used by every button listener; forwards to dismissAndNotify on the given
     * helper.
     */
    public static void dispatchResult(DialogHelper dialogHelper, int state, Object data) {
        dialogHelper.dismissAndNotify(state, data);
    }

    /**
     * Dismisses and forgets the dialog before notifying, so inside resultCallback isShowing() is
     * false and a new dialog can be shown from this helper; the dismiss listener still reports to
     * dismissCallback.
     */
    public final void dismissAndNotify(int state, Object data) {
        if(this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }

        if(this.resultCallback != null) {
            this.resultCallback.onResult(state, data);
        }

    }
}
