/*
 * Base screen for the activities that extend it. The constructor builds an ActivityConfig, and
 * initConfig lets a subclass adjust it before the platform onCreate runs. Those flags then drive
 * status bar setup, toolbar padding, event registration and analytics page tracking. Each
 * lifecycle callback also reports to AppHolder.activityTracker and AccountManager. Back presses
 * and activity results are passed to listener sets, which stay null until a subclass fills them.
 */
package app.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.evberia.syhd.R;

import app.account.AccountManager;
import com.zydm.base.statistics.analytics.Analytics;
import app.event.EventUtils;
import app.json.TooFastChecker;
import app.util2.CollectionUtils;
import app.util2.ScreenUtils;
import app.util2.StatusBarHeightUtil;
import app.util2.SystemUtils;
import reader.notify.AppHolder;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public final String simpleName = getClass().getSimpleName();
    /**
     * Created in the constructor, so it exists before onCreate. Its flags are read during onCreate
     * and setContentView, so changes made after those calls do not affect them.
     */
    public final ActivityConfig config;
    /**
     * Null until a subclass creates the set; onActivityResult skips dispatch while it is null or
     * empty.
     */
    public HashSet<OnActivityResultListener> activityResultListeners;
    public AlertDialog loadingDialog;

    public BaseActivity() {
        new TooFastChecker();
        config = new ActivityConfig();
    }

    /**
     * statusBarEnabled gates toolbar padding, keyboardAdjust attaches a KeyboardHeightWatcher, and
     * darkStatusBar picks the status bar style on Android M and later.
     */
    public static final class ActivityConfig extends PageConfig {
        public boolean statusBarEnabled = true;
        public boolean keyboardAdjust = false;
        public boolean darkStatusBar = false;
    }

    // 覆盖页面统计名称
    public String getStatisticsName() {
        return "";
    }

    public void setFullScreen() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public final void initStatusBar() {
        Window window = getWindow();
        // These flags let the layout extend under the status bar; they are set on every version,
        // and below Lollipop the method stops right after them.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Between Lollipop and M the bar is tinted half-black instead of being made transparent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            window.setStatusBarColor(getResources().getColor(R.color.half_black_translucent));
            return;
        }
        window.setStatusBarColor(Color.TRANSPARENT);
        // Only reached on M and later, where the bar is transparent and this flag chooses
        // ScreenUtils.setLightStatusBar over ScreenUtils.setFullScreen.
        if (config.darkStatusBar) {
            ScreenUtils.setLightStatusBar(this);
        } else {
            ScreenUtils.setFullScreen(this);
        }
    }

    /**
     * Hook called first in onCreate, before the platform onCreate, so subclasses set config flags
     * before any of them are read.
     */
    public void initConfig(ActivityConfig config) {

    }

    /**
     * 默认绑定点击事件
     *
     * @param id view id
     */
    public <V extends View> V findViewWithClick(int id) {
        // Registers this activity as the click listener, so clicks arrive in onClick; a missing id
        // returns null and registers nothing.
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
        return (V) view;
    }

    /**
     * 不绑定点击事件
     *
     * @param id view id
     */
    public <V extends View> V findView(int id) {
        // The cast is unchecked, so a wrong V type throws ClassCastException where the caller
        // assigns the result, not here.
        return (V) super.findViewById(id);
    }

    public Activity getActivity() {
        return this;
    }

    public void showLoadingDialog(boolean cancelable) {
        // Each call builds a new dialog and replaces loadingDialog, so an earlier one is closed
        // first.
        dismissLoadingDialog();
        loadingDialog = new AlertDialog.Builder(this).create();
        // A ColorDrawable with no color is transparent, so only the loading layout is visible.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes back and search keys, so back never reaches the dialog's
                // default handling and does not close it, whatever cancelable is set to.
                return keyCode == KeyEvent.KEYCODE_BACK
                        || keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });
        loadingDialog.show();
        // Set after show(), once the AlertDialog has built its window, so this layout replaces its
        // default content.
        loadingDialog.setContentView(R.layout.loading_alert);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    public void dismissLoadingDialog() {
        // The reference is kept; a null or already hidden dialog makes this a no-op.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the config is settled before anything reads it.
        initConfig(config);
        super.onCreate(savedInstanceState);
        // Must come before any content is set, so it stays ahead of setContentView calls made by
        // subclasses.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Paired with the unregister call in onDestroy under the same flag.
        if (config.leakCheckEnabled) {
            EventUtils.register(this);
        }
        initStatusBar();
        updateSessionTracking();
    }

    @Override
    public void onDestroy() {
        if (config.leakCheckEnabled) {
            EventUtils.unregister(this);
        }
        // Closing the dialog here keeps it from outliving the activity's window.
        dismissLoadingDialog();
        super.onDestroy();
        // Each lifecycle callback passes its own code to recordState: 2 in onStart, 3 in onResume,
        // 4 in onPause, 5 in onStop and 6 here.
        AccountManager.getInstance().recordState(this, 6);
    }

    @Override
    public void onPause() {
        super.onPause();
        // endPage pairs with startPage in onResume; both are skipped when statisticsEnabled is
        // false, while Analytics.pause and resume run regardless.
        if (config.statisticsEnabled) {
            Analytics.endPage(getStatisticsName());
        }
        Analytics.pause(this);
        AccountManager.getInstance().recordState(this, 4);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (config.statisticsEnabled) {
            Analytics.startPage(getStatisticsName());
        }
        Analytics.resume(this);
        // Tracking is also refreshed in onCreate and onStart.
        updateSessionTracking();
        AccountManager.getInstance().recordState(this, 3);
    }

    @Override
    public void onStart() {
        super.onStart();
        updateSessionTracking();
        AppHolder.activityTracker.setForeground(true);
        AccountManager.getInstance().recordState(this, 2);
    }

    @Override
    public void onStop() {
        super.onStop();
        AccountManager.getInstance().recordState(this, 5);
    }

    public void onTitleBack(View view) {
        onBackPressed();
    }

    public boolean shouldBackToHome() {
        // True when the activity was opened with a data URI and SystemUtils reports it as the task
        // root, or when the intent carries web_is_back_to_home set to true.
        return (getIntent().getData() != null && SystemUtils.isTopActivityRoot(BaseActivity.this))
                || getIntent().getBooleanExtra("web_is_back_to_home", false);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only this int overload pads the toolbar. After inflation, R.id.toolbar_layout, if
        // present, gets top padding equal to the status bar height.
        super.setContentView(layoutResID);
        final View layout = findView(R.id.toolbar_layout);
        applyStatusBarPadding(layout);
    }

    public void applyStatusBarPadding(View view) {
        // Returns early when padding is disabled, when the view is null, or below KitKat.
        if (!config.statusBarEnabled) {
            return;
        }
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarHeightUtil.getStatusBarHeight(getActivity());
            if (config.keyboardAdjust) {
                // Attaches a KeyboardHeightWatcher that resizes the content view as the keyboard
                // opens and closes.
                KeyboardHeightWatcher.attach(this);
            }
            ScreenUtils.setPaddingTop(view, statusBarHeight);
            // Hook runs after the padding is applied, receiving the same height.
            onStatusBarHeightReady(statusBarHeight);
        }
    }

    public void onStatusBarHeightReady(int statusBarHeight) {

    }

    public final void updateSessionTracking() {
        AppHolder.activityTracker.track(this);
    }

    public void onClick(View view) {
        // Only toolbar_back is handled here. Subclasses override onClick for other views bound
        // with findViewWithClick and call super to keep back navigation.
        if (view.getId() == R.id.toolbar_back) {
            onTitleBack(view);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!CollectionUtils.isNullOrEmpty(activityResultListeners)) {
            // Copying first lets listeners add or remove themselves during dispatch without a
            // ConcurrentModificationException. Every listener is called, then the result goes to
            // AccountManager.
            ArrayList<OnActivityResultListener> listeners = new ArrayList<>(activityResultListeners);
            for (OnActivityResultListener listener : listeners) {
                listener.handleActivityResult(requestCode, resultCode, data);
            }
        }
        AccountManager.getInstance().recordResult(this, requestCode, resultCode, data);
    }

    /**
     * Null until a subclass creates it. Iteration order is unspecified, and the first listener
     * returning true stops the rest and skips the default back.
     */
    public HashSet<OnBackPressedListener> backPressedListeners;

    @Override
    public void onBackPressed() {
        if (!CollectionUtils.isNullOrEmpty(backPressedListeners)) {
            ArrayList<OnBackPressedListener> listeners = new ArrayList<>(backPressedListeners);
            for (OnBackPressedListener listener : listeners) {
                if (listener.interceptBack()) {
                    return;
                }
            }
        }
        // Both branches go back the same way; the home case only adds recordBack first.
        if (shouldBackToHome()) {
            AccountManager.getInstance().recordBack(this);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

}
