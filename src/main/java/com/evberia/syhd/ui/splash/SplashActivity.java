/*
 * Runs the app's start-up sequence as a chain of steps: a privacy agreement dialog, then a check
 * for required runtime permissions, then a fetch of the launch ad, which is shown as an image
 * pager or a video before the home screen opens. doneFlags and pendingFlags record which steps are
 * required and which are finished. checkAgreement reads them and calls itself again after each
 * acceptance to move on to the next step. onAttachedToWindow starts the chain, and onStart
 * re-enters it after the app returns from the background. Home is opened by the countdown, the
 * skip button, the end of the video, a failed fetch, or a return from an opened ad link.
 * countdownTask is posted on the shared AppHolder handler, so finish removes it.
 */
package com.evberia.syhd.ui.splash;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.viewpager.widget.PagerAdapter;

import cn.jzvd.Jzvd;

import com.evberia.syhd.R;
import com.evberia.syhd.api.bean.SplashBean;
import com.evberia.syhd.ui.base.view.MyJzvdStd;

import app.json.AppConfig;
import reader.notify.AppHolder;
import com.lib.base.data.ApiCallback;
import app.error.ApiError;
import com.zydm.base.statistics.analytics.Analytics;
import app.base.BaseActivity;
import app.util2.ImageLoader;
import app.util2.LogUtils;
import app.util2.PrefUtils;
import app.util2.ScreenUtils;
import app.api.ApiFactory;
import app.ui.dialog.DialogHelper;
import app.ui.dialog.PermissionUtils;
import app.ui.dialog.PrivacyDialog;
import app.nav.launch.AdLink;
import app.nav.launch.AppNavigator;
import app.main.module.ui.nav.indicator.DotIndicator;
import app.main.module.ui.nav.indicator.Indicator;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity {

    public View splashView;
    public ViewPager adPager;
    public RelativeLayout indicatorContainer;

    public MyJzvdStd videoPlayer;
    public TextView countdownText;

    /**
     * Bit masks over the FLAG_ constants. A step is outstanding while its bit is set in
     * pendingFlags but not in doneFlags.
     */
    public int doneFlags = 0;//已完成步骤标识
    public int pendingFlags = 0;//待完成步骤标识
    private final int FLAG_NET_DIALOG_DISPLAY = 8;//隐私政策对话框标识
    private final int FLAG_ACTIVITY_ATTACHED = 4;//Activity attach
    public View indicator;//指示器
    /**
     * Forwards pager events to an Indicator and ignores a null indicator.
     */
    public IndicatorListener indicatorListener;
    public int countdown = 3;//进入首页倒计时

    public DialogHelper privacyDialog;//隐私政策对话框

    public String adTitle = "";//广告标题
    /**
     * Set when an ad image or the video's jump area opens the ad link. The next onStart then goes
     * straight to home, so coming back from the link never shows the splash again.
     */
    public boolean adClicked = false;//广告跳转

    @Override
    public String getStatisticsName() {
        return "启动页";
    }

    public final void initLayout() {
        setContentView(R.layout.activity_splash);
        bindViews();
    }

    /**
     * Set by onStop and cleared in onStart. This lets onStart tell a return from the background
     * apart from the first start, when it does nothing.
     */
    public boolean stopped = false;
    /**
     * Set only by startCountdown. Regaining window focus resumes the countdown only when this is
     * true.
     */
    public boolean countdownEnabled = false;

    public final void bindViews() {
        setFullScreen();
        splashView = findView(R.id.splashView);
        indicatorListener = new IndicatorListener() {
            @Override
            public void onPageScrolled(int position, int offset, Indicator indicator) {
                if (indicator != null) {
                    indicator.onScroll(position, offset);
                }
            }

            @Override
            public void onPageSelected(int position, Indicator indicator) {
                if (indicator != null) {
                    indicator.setCurrent(position);
                }
            }
        };
        indicatorContainer = findView(R.id.adIndicatorContainer);
        // Registered for clicks; onClick treats a tap on it as skip.
        countdownText = findViewWithClick(R.id.tv_jump);
        videoPlayer = findView(R.id.videoPlayer);
        adPager = findView(R.id.adPager);
        // The player is disabled, and clicks on the video ad go to the ll_jump view wired in
        // showAd. Reaching the end of the video closes the splash the same way skip does.
        videoPlayer.setEnabled(false);
        videoPlayer.setOnAutoCompleteListener(this::closeSplash);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes 12345 and 12346 are consumed here without reaching the base class or
        // starting any further step. Every other code is passed up.
        switch (requestCode) {
            case 12345:
                break;
            case 12346:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {//有权限未通过
                        break;
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public final void checkAgreement() {
        // The privacy step is outstanding while its bit is pending but not done. A dialog already
        // on screen is left alone, so repeated calls from onAttachedToWindow and onStart do not
        // stack dialogs. PrivacyDialog.privacyFlag picks the dialog: 0 gives a plain agree dialog
        // whose acceptance is saved at once, and 1 gives one with a checkbox. For any other value
        // nothing is shown here.
        if ((pendingFlags & FLAG_NET_DIALOG_DISPLAY) == FLAG_NET_DIALOG_DISPLAY && (doneFlags & FLAG_NET_DIALOG_DISPLAY) != FLAG_NET_DIALOG_DISPLAY) {//未同意隐私政策时先弹出对话框
            if (privacyDialog == null || !privacyDialog.isShowing()) {
                int privacyFlag = PrivacyDialog.privacyFlag;
                if (privacyFlag == 0) {
                    privacyDialog = PrivacyDialog.showPrivacyDialog(this, ScreenUtils.getStringRes(R.string.app_privacy_title),
                            "", "再想想", "我已阅读并同意", (code, data) -> {
                                // On code 11 the agreement is saved and the bit is set in
                                // doneFlags. The recursive call then falls into the permission
                                // branch below. Any other code closes the activity.
                                if (code == 11) {
                                    PrivacyDialog.markNetWarningShown();
                                    doneFlags = doneFlags | FLAG_NET_DIALOG_DISPLAY;
                                    checkAgreement();
                                } else {
                                    finish();
                                }
                            });
                } else if (privacyFlag == 1) {
                    privacyDialog = PrivacyDialog.showCheckDialog(this, ScreenUtils.getStringRes(R.string.app_privacy_title),
                            ScreenUtils.getStringRes(R.string.tip_no_check_privacy), ScreenUtils.getStringRes(R.string.cancel),
                            ScreenUtils.getStringRes(R.string.agree), (code, data) -> {
                                // Null data counts as unchecked. Accepting still continues for
                                // this run, but agreement is saved only when checked; unchecked,
                                // the dialog appears again on the next launch.
                                Boolean checked = false;
                                if (null != data) {
                                    checked = (Boolean) data;
                                }
                                if (code == 11) {
                                    if (checked) {
                                        PrivacyDialog.markNetWarningShown();
                                    }
                                    doneFlags = doneFlags | FLAG_NET_DIALOG_DISPLAY;
                                    checkAgreement();
                                } else {
                                    finish();
                                }
                            });
                }
            }

        } else {
            // With the privacy step done, missing required permissions are requested after a 100
            // ms delay through PermissionRequestTask. With none missing, the splash data loads at
            // once.
            String[] permissions = PermissionUtils.getUngrantedPermissions(PermissionUtils.requiredPermissions);
            if (null != permissions && permissions.length > 0) {
                AppHolder.handler.postDelayed(new PermissionRequestTask(this, permissions), 100L);
            } else {
                loadSplashData();
            }
        }
    }

    public final void startCountdown() {
        countdownEnabled = true;
        // The first tick runs right away rather than after a second.
        AppHolder.handler.post(countdownTask);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting the chain here rather than in onCreate means any dialog is shown only once the
        // activity's window is attached.
        checkAgreement();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus, for example to a dialog, removes the pending tick and pauses the countdown
        // at its current value. On regained focus it resumes after 500 ms, but only if
        // startCountdown has run.
        if (!hasFocus) {
            AppHolder.handler.removeCallbacks(countdownTask);
        } else {
            LogUtils.d(simpleName, "onWindowFocusChanged : " + hasFocus);
            if (countdownEnabled) {
                AppHolder.handler.postDelayed(countdownTask, 500);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first. The activity handles it only when
        // Jzvd.backPress reports that it was not consumed.
        if (!Jzvd.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing every video here stops the video ad whenever the activity leaves the
        // foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returning from an opened ad link goes straight to home.
        if (adClicked) {
            closeSplash();
            return;
        }
        // Only a return after onStop reaches here. With all permissions granted, the gate is
        // rerun. With some still missing, the permission tip is shown again unless the privacy
        // dialog is still unanswered.
        if (stopped) {
            stopped = false;
            String[] permissions = PermissionUtils.getUngrantedPermissions(PermissionUtils.requiredPermissions);
            if (permissions == null || permissions.length == 0) {
                // pendingFlags keeps its bits until the splash data has loaded, so the gate runs
                // again on a return from the background only while it is unfinished.
                if (0 != pendingFlags) {
                    checkAgreement();
                }
                return;
            }
            if (permissions.length > 0) {

                if ((pendingFlags & FLAG_NET_DIALOG_DISPLAY) == FLAG_NET_DIALOG_DISPLAY && (doneFlags & FLAG_NET_DIALOG_DISPLAY) != FLAG_NET_DIALOG_DISPLAY) {
                    //隐私政策未同意
                    return;
                }
                PermissionUtils.showPermissionTip(this, permissions, null);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void initConfig(ActivityConfig config) {
        super.initConfig(config);
        config.statusBarEnabled = false;
    }

    /**
     * Shows the current count and decrements it only after scheduling the next tick. Starting from
     * 3, the text reads 3, 2, 1 and 0 one second apart, and the splash closes on the tick that
     * shows 0, about three seconds after the first. A pause keeps the value, so the count
     * continues from where it stopped.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownText.setText(ScreenUtils.getFormattedString(R.string.format_jump, countdown));
            if (countdown <= 0) {
                closeSplash();
            } else {
                AppHolder.handler.postDelayed(countdownTask, 1000);
            }
            countdown--;
        }
    };

    /**
     * Logs the ad open and builds one AdLink that every click target uses. For images, the
     * countdown starts only when there is a single image; several images get a swipeable pager
     * with a dot indicator and no countdown started here. For video, the first URL plays filling
     * the parent, with progress not saved and the bottom progress bar hidden. Any other type runs
     * countdownTask directly, which shows the count and schedules the next tick.
     */
    public final void showAd(SplashBean splash) {
        adTitle = splash.title;
        Analytics.getInstance().openAd(adTitle);
        final AdLink ad = new AdLink("launchPage", splash.linkType, splash.link);
        switch (splash.type) {
            case SplashBean.TYPE_IMG: { //图片
                if (splash.url.size() == 1) {
                    startCountdown();
                }
                findView(R.id.fl_ad_video).setVisibility(View.GONE);
                findView(R.id.adPager).setVisibility(View.VISIBLE);
                setupAdPager(splash.url, ad);
                break;
            }
            case SplashBean.TYPE_VIDEO: { //视频
                findView(R.id.fl_ad_video).setVisibility(View.VISIBLE);
                findView(R.id.adPager).setVisibility(View.GONE);
                Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
                // This expects at least one URL; get(0) throws on an empty list.
                videoPlayer.setUp(splash.url.get(0), "");
                Jzvd.SAVE_PROGRESS = false;
                videoPlayer.startVideo();
                videoPlayer.bottomProgressBar.setVisibility(View.GONE);
                findView(R.id.ll_jump).setOnClickListener(view -> {
                    Analytics.getInstance().openAdClick(adTitle);
                    AppNavigator.openLink(SplashActivity.this, ad);
                    adClicked = true;
                });
                break;
            }
            default: {
                countdownTask.run();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_jump) {
            Analytics.getInstance().openAdSkip(adTitle);
            closeSplash();
        }
    }

    /**
     * Opens home and then finishes. finish removes any queued countdown tick so it cannot fire
     * later and open home a second time.
     */
    public final void closeSplash() {
        AppNavigator.openHome(this);
        finish();
    }

    @Override
    public void finish() {
        AppHolder.handler.removeCallbacks(countdownTask);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stopped = false;
        // A stored true under this key counts the privacy step as done, so checkAgreement shows no
        // dialog.
        if (PrefUtils.getBoolean("net_warn_disagree_key", false)) {
            doneFlags = doneFlags | FLAG_NET_DIALOG_DISPLAY;
        }
        // The privacy step is always required. Whether its dialog appears depends only on
        // doneFlags.
        pendingFlags |= FLAG_NET_DIALOG_DISPLAY;
        pendingFlags |= FLAG_ACTIVITY_ATTACHED;
        initLayout();
    }

    /**
     * Requests the missing permissions. When hasRationale is true for the required set, the
     * request is made directly. Otherwise a tip is shown first and is given a
     * PermissionResultCallback that makes the same request. The request made by either path
     * reports to permissionCallback.
     */
    public class PermissionRequestTask implements Runnable {
        public final SplashActivity activity;
        public final String[] permissions;

        public PermissionRequestTask(SplashActivity splashActivity, String[] requested) {
            this.activity = splashActivity;
            this.permissions = requested;
        }

        @Override
        public void run() {
            if (PermissionUtils.hasRationale(activity, PermissionUtils.requiredPermissions)) {
                PermissionUtils.requestPermissionsWithCallback(permissions, 0, activity.permissionCallback);
            } else {
                PermissionUtils.showPermissionTip(activity, permissions, new PermissionResultCallback(this));
            }
        }
    }

    /**
     * When all permissions are granted, the splash data loads. Otherwise the still-missing
     * permissions are requested again through requestPermissions, which is given no callback here.
     */
    public PermissionUtils.PermissionCallback permissionCallback = new PermissionUtils.PermissionCallback() {
        @Override
        public void onResult(boolean allGranted) {
            if (!allGranted) {
                String[] permissions = PermissionUtils.getUngrantedPermissions(PermissionUtils.requiredPermissions);
                PermissionUtils.requestPermissions(SplashActivity.this, permissions);
            } else {
                loadSplashData();
            }
        }
    };

    /**
     * A separate Runnable, so the tip can run the request later using the owning task's
     * permissions and activity.
     */
    public class PermissionResultCallback implements Runnable {
        public final PermissionRequestTask owner;

        public PermissionResultCallback(PermissionRequestTask task) {
            this.owner = task;
        }

        @Override
        public void run() {
            PermissionUtils.requestPermissionsWithCallback(owner.permissions, 0, owner.activity.permissionCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppConfig.getInstance().release();
    }

    public final void loadSplashData() {
        ApiFactory.getStartupApi().queryList().executeOnMain().subscribe(new ApiCallback<SplashBean>() {
            @Override
            public void onSuccess(SplashBean splashBean) {
                // The ad is set up at once; the cover view is hidden 500 ms later. Any error skips
                // the ad and opens home. Every step of the gate is done now.
                pendingFlags = 0;
                AppHolder.handler.postDelayed(() -> {
                    splashView.setVisibility(View.GONE);
                }, 500);
                showAd(splashBean);
            }

            @Override
            public void onError(ApiError error) {
                closeSplash();
            }
        });
    }

    /**
     * Each page is a new full-size ImageView that loads its URL. When tapped, it logs the click,
     * opens the ad link and sets adClicked. instantiateItem returns the view itself as the page
     * key, which is why isViewFromObject compares by identity and destroyItem removes that view.
     */
    public final void setupAdPager(ArrayList<String> imgs, final AdLink ad) {
        adPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(SplashActivity.this);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader.INSTANCE.load(AppHolder.activityTracker, imgs.get(position), imageView);
                imageView.setOnClickListener(v -> {
                    Analytics.getInstance().openAdClick(adTitle);
                    AppNavigator.openLink(SplashActivity.this, ad);
                    adClicked = true;
                });
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (object instanceof View) {
                    container.removeView((View) object);
                }
            }
        });

        // A single image gets no indicator, and its exit comes from the countdown started in
        // showAd.
        if (imgs.size() > 1) {
            attachIndicator(new DotIndicator(this, Color.parseColor("#fff54535"), Color.parseColor("#59f54535")), imgs.size());
            adPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    indicatorListener.onPageSelected(position, (Indicator) indicator);
                }
            });
        }
    }

    public final void attachIndicator(Indicator indicator, int pagerSize) {
        // Any earlier indicator view is removed before the new one is stored; passing null only
        // does the removal.
        if (this.indicator != null) {
            indicatorContainer.removeView(this.indicator);
        }
        if (indicator == null) {
            return;
        }
        this.indicator = (View) indicator;
        addIndicatorView(pagerSize);
    }

    public final void addIndicatorView(int pagerSize) {
        // Places the indicator full width along the bottom of the container, with 12 dp of bottom
        // padding and a fully transparent black background. It then sends the indicator an initial
        // scroll with the page count as the position.
        indicatorContainer.addView(indicator);

        indicator.setPadding(0, 0, 0, ScreenUtils.dpToPx(12));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicator.setLayoutParams(params);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.BLACK);
        background.setAlpha(0);

        indicator.setBackgroundDrawable(background);

        indicatorListener.onPageScrolled(pagerSize, 1, (Indicator) indicator);
    }

    /**
     * Lets pager events reach an Indicator through indicatorListener. Within this class,
     * onPageScrolled is called only from addIndicatorView.
     */
    public interface IndicatorListener {
        void onPageScrolled(int position, int offset, Indicator indicator);

        void onPageSelected(int position, Indicator indicator);
    }
}
