/*
 * Builds the privacy and check-box consent dialogs on DialogHelper. Both are inflated from layouts
 * and get a key listener that reports the back key as handled. setPrivacyText turns the two policy
 * names in the privacy message into tappable spans that open the privacy or agreement page through
 * AppNavigator, and it colours the bracketed titles. markNetWarningShown stores a boolean
 * preference flag.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evberia.syhd.MyApp;
import com.evberia.syhd.R;

import app.bridge.PageType;
import app.nav.launch.AppNavigator;
import app.nav.launch.PageArgs;
import app.util2.PrefUtils;

/**
 * 隐私策略Dialog
 *
 */
public class PrivacyDialog {

    public static int privacyFlag;

    public static DialogHelper showPrivacyDialog(Activity activity, String title, String unusedText, String negativeText, String positiveText,
                                                 ResultCallback resultCallback) {
        // Inflated with the application context and no parent; the activity goes to setPrivacyText
        // for the link targets and to showSimpleDialog.
        DialogHelper dialog = new DialogHelper();
        LayoutInflater inflater = LayoutInflater.from(MyApp.getInstance());
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.dialog_privacy, null);
        setPrivacyText(activity, rootView);
        dialog.setResultCallback(resultCallback);
        dialog.setKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for back, on both press and release, marks the key as consumed;
                // other keys fall through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.showSimpleDialog(activity, rootView, title, negativeText, positiveText, false, true);
        return dialog;
    }

    public static DialogHelper showCheckDialog(final Context context, String title, String checkBoxText, String negativeText, String positiveText,
                                               final ResultCallback resultCallback) {
        final DialogHelper dialog = new DialogHelper();
        LayoutInflater inflater = LayoutInflater.from(MyApp.getInstance());
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.dialog_permission, null);

        final CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.check_box);

        // Passes the check box state as the result: checked or unchecked while the box is visible,
        // and true whenever it is hidden, so a hidden box counts as checked.
        ResultCallback checkedResultCallback = new ResultCallback() {

            @Override
            public void onResult(int resultCode, Object result) {
                if (resultCallback != null) {
                    resultCallback.onResult(resultCode, checkBox.getVisibility() == View.VISIBLE ? checkBox.isChecked() : true);
                }
            }
        };
        // A null or empty label keeps the layout's own text.
        if (!TextUtils.isEmpty(checkBoxText)) {
            checkBox.setText(checkBoxText);
        }
        dialog.setResultCallback(checkedResultCallback);
        dialog.setKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.showDialog(context, rootView, title, negativeText, positiveText, false);
        return dialog;
    }

    public static void markNetWarningShown() {
        PrefUtils.putBoolean("net_warn_disagree_key", true);
    }

    /**
     * 隐私策略
     *
     * @param rootView
     */
    public static void setPrivacyText(final Activity activity, View rootView) {

        if (rootView == null) return;
        TextView privacyText = (TextView) rootView.findViewById(R.id.txt_content);
        String text = rootView.getContext().getResources().getString(R.string.privacy_tip_msg);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // indexOf finds the first match. The plain names place the tappable spans, and the
        // bracketed forms place the coloured spans, which also cover the 《》 marks. Example: with
        // 《隐私政策》 at index 10, the click span covers 11 to 15 and the colour span 10 to 16.
        int startIndex1 = text.indexOf("隐私政策");
        int startIndex2 = text.indexOf("用户协议");
        int bracketIndex1 = text.indexOf("《隐私政策》");
        int bracketIndex2 = text.indexOf("《用户协议》");
        int linkColor = Color.parseColor("#cc60a6f8");
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PageArgs guideArgs = new PageArgs(PageType.privacy);
                AppNavigator.openContainer(activity, guideArgs);
            }

            // Sets the paint's link colour before the base class draws, so the tappable text uses
            // linkColor instead of the theme's link colour.
            public void updateDrawState(TextPaint ds) {
                ds.linkColor = linkColor;
                super.updateDrawState(ds);
            }

        }, startIndex1, startIndex1 + "隐私政策".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(linkColor), bracketIndex1, bracketIndex1 + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PageArgs guideArgs = new PageArgs(PageType.agreement);
                AppNavigator.openContainer(activity, guideArgs);
            }

            public void updateDrawState(TextPaint ds) {
                ds.linkColor = linkColor;
                super.updateDrawState(ds);
            }

        }, startIndex2, startIndex2 + "用户协议".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(linkColor), bracketIndex2, bracketIndex2 + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        privacyText.setText(spannableStringBuilder);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the text
        // is only coloured.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
