/*
 * Shows a full-area prompt (icon, message, action button) or an animated loading state over
 * content, driven by int prompt codes. A static table, filled once by the first helper built, maps
 * each code to a PromptInfo. showPrompt looks a code up, bindPrompt shows or hides each part, and
 * adjustContentLayout then pins the content to the top and reveals the root. showLoading hides the
 * prompt parts and starts a looping text animation, and hidePrompt hides everything. Each of these
 * entry points first drops any queued loadingRunnable, so a delayed loading screen cannot replace
 * what was just shown.
 */
package app.ui.prompt;

import com.evberia.syhd.R;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import reader.resources.DrawableIds;
import reader.resources.ImageIds;
import reader.resources.StringIds;
import app.util2.AppUtils;
import app.util2.LogUtils;
import app.util2.ScreenUtils;
import app.util2.StringUtils;

public class PromptLayoutHelper {

    /**
     * Static and shared by all helpers; null until initPromptInfos first runs.
     */
    public static SparseArray<PromptInfo> promptInfos;
    public ViewGroup rootView;
    public TextView messageView;
    public TextView buttonView;
    public ImageView iconView;
    public ImageView loadingIcon;
    public TextView loadingText;
    /**
     * When true, adjustContentLayout pins the content child to the top with a fixed top margin
     * instead of centering it.
     */
    public boolean topAligned = true;
    public View arrowView;
    public View progressLayout;
    public ValueAnimator loadingAnimator;
    /**
     * Wraps showLoading so that a delayed call can be cancelled through rootView.removeCallbacks.
     */
    public Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            showLoading();
        }
    };

    public PromptLayoutHelper(Activity activity) {
        initPromptInfos();
        // Inflates its own root; the other constructor reuses a view the caller supplies.
        this.rootView = (ViewGroup) ScreenUtils.inflateView(activity,
                R.layout.prompt_root_layout);
        initViews();
    }

    public PromptLayoutHelper(View rootView) {
        initPromptInfos();
        // The given view must hold the ids that initViews looks up, and a first child with
        // RelativeLayout params for adjustContentLayout.
        this.rootView = (ViewGroup) rootView;
        initViews();
    }

    public static void initPromptInfos() {
        // Only the first call builds the table, so its strings are resolved once and reused by
        // every later helper.
        if (promptInfos != null) {
            return;
        }

        promptInfos = new SparseArray<PromptInfo>();
        // Each entry is icon, message resource and button resource; -1 leaves that text at its
        // default, so code 10 has an icon and a button but no message.
        promptInfos.put(10,
                new PromptInfo(ImageIds.prompt_no_net, -1, R.string.prompt_no_net_refresh));
        promptInfos.put(20,
                new PromptInfo(ImageIds.prompt_no_login, -1, R.string.prompt_no_login_btn_text));
        promptInfos.put(11, new PromptInfo(ImageIds.prompt_content_empty,
                -1, -1));
        promptInfos.put(30, new PromptInfo(
                ImageIds.prompt_no_subscription, -1, R.string.prompt_no_subscription));
        promptInfos.put(31,
                new PromptInfo(ImageIds.prompt_no_history, -1, -1));
        promptInfos.put(32,
                new PromptInfo(ImageIds.prompt_no_offline, -1, -1));
        promptInfos.put(33,
                new PromptInfo(ImageIds.prompt_no_comment, -1, -1));
        promptInfos.put(40, new PromptInfo(ImageIds.prompt_content_empty,
                R.string.prompt_book_not_on, -1));
        promptInfos.put(44, new PromptInfo(
                ImageIds.prompt_content_empty, R.string.prompt_past_page, -1));
        promptInfos.put(41,
                new PromptInfo(ImageIds.prompt_no_offline_chapter, -1, -1));
        promptInfos.put(43,
                new PromptInfo(ImageIds.prompt_no_offline_downloading_chapter, -1, -1));
        promptInfos.put(42,
                new PromptInfo(ImageIds.prompt_no_net_small, -1, -1));
        promptInfos.put(50, new PromptInfo(
                ImageIds.prompt_content_empty, -1, R.string.prompt_no_net_refresh));

    }

    public final PromptInfo getPromptInfo(int promptCode) {
        // Returns null for a code that is not in the table.
        return promptInfos.get(promptCode);
    }

    public final void stopLoadingAnimation() {
        if (loadingAnimator != null && loadingAnimator.isRunning()) {
            loadingAnimator.cancel();
        }
    }

    public void showPrompt(int promptCode, final View.OnClickListener listener) {
        if (rootView == null) {
            return;
        }
        rootView.removeCallbacks(loadingRunnable);
        PromptInfo info = getPromptInfo(promptCode);

        // A prompt with button text but no listener still gets a clickable button: e.g. code 20
        // with a null listener binds RetryClickListener(20).
        if (!StringUtils.isEmpty(info.buttonText) && listener == null) {
            bindPrompt(info, new RetryClickListener(promptCode));
        } else {
            bindPrompt(info, listener);
        }
    }

    public final void bindPrompt(PromptInfo info, View.OnClickListener listener) {
        LogUtils.info("PromptLayoutHelper", "info " + info.toString() + " onclicklistener="
                + listener);
        // Only a positive resource id shows the icon; -1 hides it.
        if (info.iconRes > 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(info.iconRes);
        } else {
            iconView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(info.message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(info.message);
            // Two or more lines get the larger text background, and a single line gets the small
            // one.
            if (messageView.getLineCount() >= 2) {
                messageView.setBackgroundResource(DrawableIds.prompt_text_bg);
            } else {
                messageView.setBackgroundResource(DrawableIds.prompt_text_little_bg);
            }
            // The arrow belongs to the message and is shown or hidden along with it.
            arrowView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(info.buttonText)) {
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setOnClickListener(listener);
            buttonView.setText(info.buttonText);
        } else {
            buttonView.setVisibility(View.GONE);
        }

        // Binding a prompt always stops any loading animation before the root is shown.
        setLoadingVisible(false);
        adjustContentLayout();
    }

    public final void setLoadingVisible(boolean visible) {
        if (visible) {
            progressLayout.setVisibility(View.VISIBLE);
            startLoadingAnimation();
        } else {
            progressLayout.setVisibility(View.GONE);
            stopLoadingAnimation();
        }
    }

    /**
     * 调节rootView中的contentView的位置
     */
    public final void adjustContentLayout() {
        // The first child must have RelativeLayout.LayoutParams, or the cast throws
        // ClassCastException.
        View contentView = rootView.getChildAt(0);
        if (topAligned) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView
                    .getLayoutParams();
            // 0 removes the horizontal centering rule.
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            params.setMargins(0,
                    ScreenUtils.getDimensionPx(R.dimen.prompt_content_margin_top), 0, 0);
            contentView.setLayoutParams(params);
        }
        // Both bindPrompt and showLoading end here, and this is what reveals the root.
        rootView.setVisibility(View.VISIBLE);
    }

    public void showPromptById(int promptCode) {
        showPrompt(promptCode, null);
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public void hidePrompt() {
        if (rootView == null) {
            return;
        }

        rootView.removeCallbacks(loadingRunnable);
        // Clearing the listener keeps a hidden button from holding or firing the last prompt's
        // callback.
        buttonView.setOnClickListener(null);
        rootView.setVisibility(View.GONE);
        setLoadingVisible(false);
    }

    public final void initViews() {
        if (rootView == null) {
            return;
        }

        // The root starts hidden until a prompt or a loading state is shown.
        rootView.setVisibility(View.GONE);
        iconView = (ImageView) rootView.findViewById(R.id.prompt_icon);
        messageView = (TextView) rootView.findViewById(R.id.prompt_text);
        arrowView = rootView.findViewById(R.id.prompt_img_text_arrow);
        buttonView = (TextView) rootView.findViewById(R.id.prompt_btn);
        progressLayout = rootView.findViewById(R.id.prompt_progress_layout);
        loadingText = (TextView) rootView.findViewById(R.id.prompt_progress_bar);
        // Looked up inside progressLayout, so that view must exist in the root.
        loadingIcon = (ImageView) progressLayout.findViewById(R.id.loading_text_img);
    }

    public final void startLoadingAnimation() {
        // A running animator is cancelled first, so repeated starts never leave two animators
        // writing loadingText.
        stopLoadingAnimation();

        // The array needs at least four entries, since animated values 0 to 3 index it directly.
        final String[] texts = ScreenUtils.getResources().getStringArray(
                StringIds.prompt_loading_text);
        // Int keyframes 0,1,2,3,3 over one second, repeated forever: the text steps through
        // entries 0 to 3, and the repeated 3 makes the last keyframe segment hold entry 3 before
        // the cycle restarts at 0.
        loadingAnimator = ValueAnimator.ofInt(0, 1, 2, 3, 3);
        loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                loadingText.setText(texts[val]);
            }
        });
        loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.setDuration(1000);
        loadingAnimator.start();
        // The icon animates only when its drawable is an AnimationDrawable.
        if (loadingIcon.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) loadingIcon.getDrawable()).start();
        }
    }

    public void showLoading() {
        if (rootView == null) {
            return;
        }

        // Without a network nothing changes, so whatever was showing stays.
        if (!AppUtils.isNetworkAvailable()) {
            return;
        }

        rootView.removeCallbacks(loadingRunnable);
        // Every prompt part is hidden so that only the progress layout shows.
        iconView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        arrowView.setVisibility(View.GONE);
        buttonView.setVisibility(View.GONE);
        setLoadingVisible(true);
        rootView.setVisibility(View.VISIBLE);
        adjustContentLayout();
    }

    public static class PromptInfo {
        /**
         * These defaults stay when the constructor gets a non-positive resource id.
         */
        public int iconRes = -1;
        public String message = "";
        public String buttonText = "";

        /**
         * icon is stored as given, while message and button text are resolved to strings here.
         */
        public PromptInfo(int icon, int msgRes, int btnStrRes) {
            this.iconRes = icon;

            if (msgRes > 0) {
                message = ScreenUtils.getStringRes(msgRes);
            }

            if (btnStrRes > 0) {
                buttonText = ScreenUtils.getStringRes(btnStrRes);
            }
        }

        @Override
        public String toString() {
            final StringBuilder builder = new StringBuilder();
            builder.append("PromptInfo [mIconId=");
            builder.append(iconRes);
            builder.append(", mMsg=");
            builder.append(message);
            builder.append(", mBtnStr=");
            builder.append(buttonText);
            builder.append("]");
            return builder.toString();
        }
    }

    public static class RetryClickListener implements View.OnClickListener {
        /**
         * The prompt code whose button was bound with this listener.
         */
        public int code = 0;

        public RetryClickListener(int code) {
            this.code = code;
        }

        @Override
        public void onClick(View v) {
        }
    }

}
