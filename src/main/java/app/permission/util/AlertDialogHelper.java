/*
 * Builds and shows an AppCompat AlertDialog with up to three buttons around a caller-supplied view
 * and reports what happened through the callback fields. Only one dialog is held at a time:
 * showDialog dismisses any showing one first, and dismissAndNotify clears the field. Button clicks
 * and cancel go to resultCallback with a code and the data object, dismissals go to
 * dismissListener, and key events go to keyListener. The static helpers colour the buttons once
 * the dialog is shown and give them a special background on older Sony devices.
 */
package app.permission.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.evberia.syhd.MyApp;
import com.evberia.syhd.R;

/**
 * 使用{@link AlertDialog.Builder}创建标准dialog的帮助类
 *
 */
public final class AlertDialogHelper {
    public AlertDialog dialog;
    public ResultCallback resultCallback;
    public DismissListener dismissListener;
    public DialogInterface.OnKeyListener keyListener;
    /**
     * Read when a callback fires, not when the dialog is built, and passed to every callback.
     */
    public Object data;

    /**
     * 显示对话框
     */
    public void showDialog(Context context, View view, String title,
                           String btn1, String btn2, String btn3,
                           boolean cancelOnKey, boolean cancelOnTouchOutside) {
        if (context == null || view == null) return;

        if (context instanceof Activity && (((Activity) context).isFinishing())) {
            // 如果使用activity的context，activity状态必须有效
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            // 如果当前有对话框显示， 关闭之
            dialog.dismiss();
            dialog = null;
        }

        // Button layout depends on btn2: with it, positive is btn2 (code 13), negative btn3 (11)
        // and neutral btn1 (12); without it, positive is btn3 (11) and negative btn1 (12). Each
        // label thus keeps the same result code whichever slot it lands in.
        final boolean hasNeutral = !StringUtils.isNullString(btn2);
        int marginLeft = 0, marginRight = 0, marginTop = 0, marginBottom = 0;

        // Margins from the view's own FrameLayout params become the spacing passed to setView;
        // without params all four stay 0.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (params != null) {
            marginLeft = params.leftMargin;
            marginRight = params.rightMargin;
            marginTop = params.topMargin;
            marginBottom = params.bottomMargin;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
        builder.setCancelable(cancelOnKey)
                .setTitle(title)
                .setView(view, marginLeft, marginTop, marginRight, marginBottom)
                .setPositiveButton(hasNeutral ? btn2 : btn3, (dialog, which) -> dismissAndNotify(
                        hasNeutral ? 13 : 11, data))
                .setNegativeButton(hasNeutral ? btn3 : btn1, (dialog, which) -> dismissAndNotify(
                        hasNeutral ? 11 : 12,
                        data));
        if (hasNeutral) {
            builder.setNeutralButton(btn1, (dialog, which) -> dismissAndNotify(12, data));
        }
        dialog = builder.create();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.format = PixelFormat.TRANSLUCENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        // 点击外部是否可以取消
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // 是否能按后退键取消
        dialog.setCancelable(cancelOnKey);

        dialog.setOnDismissListener(dialog -> {
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog, data);
            }
        });

        // Returning false when no keyListener is set leaves key handling to the dialog's default
        // behaviour.
        dialog.setOnKeyListener((dialog, keyCode, event) -> keyListener != null && keyListener.onKey(dialog, keyCode, event));

        // Cancelling by back key or outside touch reports code 1; the dismiss listener also fires
        // for it.
        dialog.setOnCancelListener(dialog -> {
            if (resultCallback != null) {
                resultCallback.onResult(1, data);
            }
        });

        // Buttons are only available once the dialog is shown, so colouring is done in the show
        // listener.
        dialog.setOnShowListener(dialog -> {
            setButtonColors(this.dialog, R.color.dlg_button1, R.color.dlg_button, hasNeutral);
            touchWindow(this.dialog);
            checkWindow(this.dialog);
        });

        dialog.show();
    }

    /**
     * 显示一个没有btn2按钮的对话框
     */
    public void showDialogNoNeutral(Context context, View view, String title,
                                    String btn1, String btn3,
                                    boolean cancelOnKey, boolean cancelOnTouchOutside) {
        // Passes an empty btn2, which showDialog tests with isNullString to decide whether a
        // neutral button is added.
        showDialog(context, view, title, btn1, "", btn3,
                cancelOnKey, cancelOnTouchOutside);
    }

    /**
     * The field is cleared before resultCallback runs, so isShowing is false inside the callback
     * and a dialog shown from it is not dismissed again by showDialog.
     */
    public final void dismissAndNotify(int what, Object data) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (resultCallback != null) {
            resultCallback.onResult(what, data);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void touchWindow(AlertDialog dialog) {
    }

    /**
     * 检查Window是否存在DecorView
     */
    public static void checkWindow(AlertDialog dialog) {
        if (dialog != null && dialog.getWindow() != null && dialog.getWindow().getDecorView() == null) {
        }
    }

    /**
     * With a neutral button, neutral takes dlg_button and negative is switched to dlg_button1;
     * positive always takes positiveColor. From showDialog that gives dlg_button1 for positive and
     * negative and dlg_button for neutral, or dlg_button1 positive and dlg_button negative without
     * a neutral.
     */
    public static void setButtonColors(AlertDialog dialog, int positiveColor, int negativeColor, boolean hasNeutral) {
        if (dialog == null) return;

        Button neutralBtn = null;
        if (hasNeutral) {
            neutralBtn = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            if (neutralBtn != null) {
                neutralBtn.setTextColor(MyApp.getInstance().getResources().getColor(R.color.dlg_button));
                negativeColor = R.color.dlg_button1;
            }
        }
        Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negativeBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (positiveBtn != null) {
            positiveBtn.setTextColor(MyApp.getInstance().getResources().getColor(positiveColor));
        }
        if (negativeBtn != null) {
            negativeBtn.setTextColor(MyApp.getInstance().getResources().getColor(negativeColor));
        }

        if (isSonyPreLollipop("sony")) {
            applyButtonBackground(positiveBtn, negativeBtn, neutralBtn);
        }
    }

    /**
     * 在旧版本的sony设备上为按钮设置背景
     * @param buttons buttons to render
     */
    public static void applyButtonBackground(Button... buttons) {
        // Rechecks the device so direct callers get the same guard; null buttons, such as an
        // absent neutral, are skipped.
        if (AlertDialogHelper.isSonyPreLollipop("sony")) {
            for (Button btn : buttons) {
                if (btn == null) continue;

                btn.setBackgroundDrawable(MyApp.getInstance().getResources()
                        .getDrawable(R.drawable.button_button_sony_selectable));
            }
        }
    }


    public static boolean isSonyPreLollipop(String brand) {
        // True only when Build.BRAND equals the given brand ignoring case and the SDK is below
        // Lollipop.
        return Build.BRAND.equalsIgnoreCase(brand) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
