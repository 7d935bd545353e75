/*
 * Dialog whose title, icon, message, custom content and buttons are collected in a
 * DialogController and applied only when onCreate runs. Callers set those parts first and then
 * call show; onCreate loads the fixed dialog layout, and setupViews fills it once. Buttons are
 * queued as ButtonInfo entries and bound to the positive or negative TextView. setContentView is
 * redirected to store a view for the content frame instead of replacing the window layout. show
 * and dismiss do nothing while the owning activity is gone.
 */
package app.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.syhd.R;
import app.api3.ApiEnv;
import app.util2.ScreenUtils;
import app.util2.SystemUtils;

import java.util.ArrayList;

public class MessageDialog extends Dialog {

    /**
     * Holds everything set before onCreate; changes made after setupViews has run are not shown.
     */
    public final DialogController mController;
    /**
     * When true, every bound button dismisses the dialog before its listener runs.
     */
    public boolean mDismissOnButtonClick = true;
    public ListView mListView;
    public TextView mNegativeButton;
    public Activity mActivity;
    public Resources mResource;
    public TextView mPositiveButton;
    public View mDividerView;

    public MessageDialog(Context context) {
        super(context, R.style.Dialog);
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        mController = new DialogController(this);
        mResource = context.getResources();
    }

    @Override
    public void setTitle(CharSequence title) {
        mController.mTitle = title;
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    public void setGravity(int gravity) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        window.setAttributes(params);
    }

    public void setPositiveButtonDismiss(int msgId) {
        // With mDismissOnButtonClick true, this dismiss is a second call, and since the dialog is
        // no longer showing it does nothing.
        setButton(mResource.getString(msgId), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        }, DialogInterface.BUTTON_POSITIVE);
    }

    public void setNegativeButton(int msgId, final OnClickListener listener) {
        setButton(mResource.getString(msgId), listener, DialogInterface.BUTTON_NEGATIVE);
    }

    public void setPositiveButton(int msgId, final OnClickListener listener) {
        setButton(mResource.getString(msgId), listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setNegativeButtonCancel(int msgId) {
        setButton(mResource.getString(msgId), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancel();
            }
        }, DialogInterface.BUTTON_NEGATIVE);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    public void setMessage(CharSequence message) {
        mController.mMessage = message;
    }

    public final void onButtonsRefresh() {}

    public final void setButton(CharSequence text, final OnClickListener listener, final int which) {
        // Each call appends an entry. which must be BUTTON_POSITIVE or BUTTON_NEGATIVE, and a
        // later entry with the same which overwrites the earlier one's text and listener on the
        // shared view.
        mController.mButtonsLists.add(new ButtonInfo(text, listener, which));
    }

    public void setDismissOnButtonClick(boolean dismissOnButtonClick) {
        mDismissOnButtonClick = dismissOnButtonClick;
    }

    public final boolean isActivityGone() {
        // A null activity counts as gone, and so does one that is finishing.
        return null == mActivity || mActivity.isFinishing();
    }

    @Override
    public void dismiss() {
        if (isActivityGone()) {
            return;
        }
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public View findViewById(int id) {
        View view = null;
        // The custom content view is searched first, so an id present both there and in the dialog
        // layout resolves to the custom view, including the lookups made in setupViews.
        if (mController != null && mController.mLayout != null) {
            view = mController.mLayout.findViewById(id);
        }
        if (view == null) {
            view = super.findViewById(id);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls super directly because the overridden setContentView methods only store a view for
        // the content frame.
        super.setContentView(R.layout.dialog);
        setGravity(Gravity.CENTER);
        // Applies the collected parts once, since onCreate runs once per dialog instance.
        DialogController.setupController(mController);
    }

    @Override
    public void setContentView(int layoutResId) {
        setContentView(getLayoutInflater().inflate(layoutResId, null));
    }

    @Override
    public void setContentView(View view) {
        // While hasList is true the view is dropped and only the list is bound.
        if (!mController.hasList) {
            mController.mLayout = view;
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (!mController.hasList) {
            mController.mLayout = view;
            // Stored params replace the default match-parent width and wrap-content height used in
            // setupViews.
            mController.mParams = params;
        }
    }

    @Override
    public void show() {
        if (isActivityGone()) {
            // Debug builds fail loudly on a gone activity; other builds silently skip the show.
            if (ApiEnv.isDebug()) {
                throw new RuntimeException("RuntimeException: The mActivity is null!");
            }
            return;
        }

        if (isShowing()) {
            return;
        }

        super.show();
    }

    public static class DialogController {

        public MessageDialog mDialog;
        public ArrayList<ButtonInfo> mButtonsLists = new ArrayList<ButtonInfo>();
        public boolean hasList = false;
        public View mLayout;
        public ViewGroup.LayoutParams mParams;
        public CharSequence mTitle;
        public CharSequence mMessage;
        /**
         * The default adds no extra rule; any other RelativeLayout rule is added to the content
         * frame's params.
         */
        public int mRule = RelativeLayout.CENTER_HORIZONTAL;
        /**
         * The default -1 equals DialogInterface.BUTTON_POSITIVE, so the positive button is
         * highlighted unless this is changed.
         */
        public int highlightedButton = -1;
        /**
         * Only a positive id shows the top icon.
         */
        public int mIconId = -1;
        public ListConfig mConfig;

        public DialogController(MessageDialog dialog) {
            mDialog = dialog;
        }

        public static void setupController(DialogController controller) {
            controller.setupViews();
        }

        public final TextView getButton(int whichButton) {
            // Only positive and negative have views; any other which gives null.
            switch (whichButton) {
                case DialogInterface.BUTTON_POSITIVE:
                    return mDialog.mPositiveButton;
                case DialogInterface.BUTTON_NEGATIVE:
                    return mDialog.mNegativeButton;
            }

            return null;
        }

        public final void setupViews() {
            if (null != mTitle) {
                ((TextView) mDialog.findViewById(R.id.dialog_title)).setText(mTitle);
            } else {
                ((TextView) mDialog.findViewById(R.id.dialog_title)).setVisibility(View.GONE);
            }

            if (mIconId > 0) {
                ImageView imgTop = (ImageView) mDialog.findViewById(R.id.img_title_top);
                View topView = mDialog.findViewById(R.id.view_top);
                imgTop.setImageResource(mIconId);
                topView.setVisibility(View.VISIBLE);
                imgTop.setVisibility(View.VISIBLE);
            }

            if (mMessage != null) {
                TextView textView = (TextView) mDialog.findViewById(R.id.dialog_message);
                textView.setVisibility(View.VISIBLE);
                textView.setText(mMessage);
                textView.setMovementMethod(new ScrollingMovementMethod());
            }

            // The divider under the title shows only when something follows it: a message or a
            // custom layout.
            if (null != mTitle && (null != mMessage || null != mLayout)) {
                mDialog.findViewById(R.id.dialog_title_divider_line).setVisibility(View.VISIBLE);
            }

            FrameLayout layout = (FrameLayout) mDialog.findViewById(R.id.dialog_content_layout);
            // The frame's params must be RelativeLayout.LayoutParams for this cast.
            if (mRule != RelativeLayout.CENTER_HORIZONTAL) {
                RelativeLayout.LayoutParams relativeLayoutParams =
                        (RelativeLayout.LayoutParams) layout.getLayoutParams();
                relativeLayoutParams.addRule(mRule);
                layout.setLayoutParams(relativeLayoutParams);
            }

            if (null != mLayout) {
                ViewGroup.LayoutParams defaultParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.addView(mLayout, null == mParams ? defaultParams : mParams);
            }

            if (hasList) {
                // mConfig must be set whenever hasList is true.
                mDialog.mListView.setAdapter(mConfig.mAdapter);
                mDialog.mListView.setOnItemClickListener(mConfig.mClickListener);
            }

            if (hasButtons()) {
                // Button views are looked up only when at least one button is queued, so they stay
                // null otherwise.
                mDialog.mPositiveButton = (TextView) mDialog.findViewById(R.id.positive_button);
                mDialog.mNegativeButton = (TextView) mDialog.findViewById(R.id.negative_button);
                mDialog.mDividerView = mDialog.findViewById(R.id.button_vertical_line);

                LinearLayout buttonLayout = (LinearLayout) mDialog.findViewById(R.id.button_layout);
                if (buttonLayout.getVisibility() != View.VISIBLE) {
                    buttonLayout.setVisibility(View.VISIBLE);
                }
                showButtons();
            }
        }

        public final void bindButton(CharSequence btnTxt, final OnClickListener listener,
                                final int which) {
            TextView btn = getButton(which);
            // E.g. with highlightedButton at -1, the positive button (-1) gets the preference
            // color and the negative button (-2) gets light gray.
            int colorId = highlightedButton == which ? R.color.preference_button_text_color
                    : R.color.standard_text_color_light_gray;
            btn.setTextColor(ScreenUtils.getColor(colorId));
            btn.setVisibility(View.VISIBLE);
            btn.setText(btnTxt);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal runs first, then the listener receives the dialog and this
                    // button's which.
                    if (mDialog.mDismissOnButtonClick) {
                        mDialog.dismiss();
                    }
                    if (null != listener) {
                        listener.onClick(mDialog, which);
                    }
                }
            });
        }

        public final boolean hasButtons() {
            return !mButtonsLists.isEmpty();
        }

        public final void showButtons() {
            for (ButtonInfo info : mButtonsLists) {
                bindButton(info.getText(), info.getListener(), info.getWhich());
            }
            // The vertical divider appears only when exactly two entries are queued.
            if (2 == mButtonsLists.size()) {
                mDialog.mDividerView.setVisibility(View.VISIBLE);
            }
            // After clearing, a later showButtons call binds nothing unless new entries are
            // queued.
            mButtonsLists.clear();

            if (!SystemUtils.isAtLeastLollipop()) {
                mDialog.onButtonsRefresh();
            }
        }
    }

    /**
     * Adapter and item listener that are bound to mListView when hasList is true.
     */
    public class ListConfig {

        public BaseAdapter mAdapter;
        public AdapterView.OnItemClickListener mClickListener;

    }

    /**
     * One queued button: its text, click listener and which slot.
     */
    public static class ButtonInfo {
        public CharSequence text;
        public OnClickListener listener;
        public int which;

        public ButtonInfo(CharSequence text, OnClickListener listener, int which) {
            this.text = text;
            this.listener = listener;
            this.which = which;
        }

        int getWhich() {
            return which;
        }

        CharSequence getText() {
            return text;
        }

        OnClickListener getListener() {
            return listener;
        }
    }

}
