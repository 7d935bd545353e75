/*
 * Robolectric tests of the splash page. It asks for privacy consent and checks permissions, then
 * shows the server's startup ad: a picture with a countdown, or a video, before it goes home.
 * launch builds the activity and drains posted work. agreedWithAd saves consent first and waits
 * for the ad picture to load. The server, until, idle and next come from AppCase, and home turns
 * the next started intent into a class name. The tests cover decline, denied permissions, the
 * countdown, a trip to the background, ad taps, a server error and the end of a video.
 */
package com.evberia.syhd.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.evberia.syhd.AppCase;
import com.evberia.syhd.api.bean.SplashBean;
import com.evberia.syhd.ui.HomeActivity;
import com.evberia.syhd.ui.base.ContainerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.function.LongSupplier;

import app.bridge.PageType;
import app.nav.launch.AdLink;
import app.nav.launch.AppNavigator;
import app.nav.launch.LinkArgs;
import app.nav.launch.PageArgs;
import app.ui.dialog.PermissionUtils;
import app.util2.PrefUtils;

public class SplashActivityTest extends AppCase {

    ActivityController<SplashActivity> launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Drains the work the page posts while it is created, such as showing the privacy dialog.
        idle(0);
        return splash;
    }

    /** A started splash whose consent was given before, once its ad is showing. */
    ActivityController<SplashActivity> agreedWithAd() throws InterruptedException {
        // The tests save this key as true to stand for consent given earlier, so the privacy
        // dialog is skipped.
        PrefUtils.putBoolean("net_warn_disagree_key", true);
        ActivityController<SplashActivity> splash = launch();
        until(() -> pictureShown(splash.get()));
        return splash;
    }

    /** Whether the ad's picture shows: Glide loads it off the main thread. */
    static boolean pictureShown(SplashActivity splash) {
        // The pager has no child until the ad is bound, so null means not shown yet.
        View picture = splash.adPager.getChildAt(0);
        return picture != null && ((ImageView) picture).getDrawable() != null;
    }

    static String home() {
        Intent intent = next();
        // A null intent means nothing was started, and this returns null in that case.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void consentIsRememberedAcrossStarts() throws InterruptedException {
        SplashActivity first = launch().get();
        first.privacyDialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting starts the startup request, and exactly one request is counted.
        until(() -> server.hits("/api/startup/queryList") == 1);
        SplashActivity second = launch().get();
        // Consent saved by the first start means the second start builds no privacy dialog.
        assertNull(second.privacyDialog);
        // The ad comes from the first start's cached reply; its picture loads off the main thread.
        until(() -> pictureShown(first) && pictureShown(second));
    }

    @Test
    public void declineCloses() {
        SplashActivity splash = launch().get();
        splash.privacyDialog.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void permissionsAreAskedAfterTheTipAndDenialLeadsToSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionUtils.requiredPermissions);
        PrefUtils.putBoolean("net_warn_disagree_key", true);
        launch();
        // Advancing 100 ms lets the permission tip dialog appear.
        idle(100);
        press(); // the tip: ask
        Intent ask = next();
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        // The request code comes back from the intent's extra, with -1 if it is missing. Each of
        // the two results is -1, which is PackageManager.PERMISSION_DENIED.
        asking.onRequestPermissionsResult(ask.getIntExtra("request_code", -1), PermissionUtils.requiredPermissions, new int[]{-1, -1});
        assertTrue(asking.isFinishing());
        idle(0);
        // The next recorded start is the platform's permission request intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        press(); // the tip again: settings
        // After a denial, the tip's positive button opens the app's settings page instead of
        // asking again.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next().getAction());
        // While permissions are missing, no startup request reaches the server.
        assertEquals(0, server.hits("/api/startup/queryList"));
    }

    static void press() {
        // The assert fails the test if the latest dialog was already dismissed.
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    @Test
    public void aSingleImageCountsDownToHome() throws InterruptedException {
        SplashActivity splash = agreedWithAd().get();
        // Each pass checks the label and then moves the clock on one second. The label reads 3, 2,
        // 1, 0, and home starts only once it reads 0, after three seconds.
        for (int n = 3; n >= 0; n--) {
            assertEquals("跳过 " + n, splash.countdownText.getText().toString());
            assertEquals(n == 0 ? HomeActivity.class.getName() : null, home());
            idle(1000);
        }
        assertTrue(splash.isFinishing());
    }

    @Test
    public void comingBackFromTheBackgroundKeepsOneCountdownAndOneAd() throws InterruptedException {
        ActivityController<SplashActivity> controller = agreedWithAd();
        // A full trip to the background and back, with focus lost and then regained.
        controller.pause().windowFocusChanged(false).stop();
        controller.restart().start().resume().windowFocusChanged(true);
        // Each ad the page opens is logged under "Analytics" with a message starting "openAd", so
        // the log count is the number of ads opened.
        LongSupplier ads = () -> ShadowLog.getLogsForTag("Analytics").stream().filter(log -> log.msg.startsWith("openAd")).count();
        // Gives a second "openAd" log time to appear; the assert after it requires that there is
        // only one.
        until(() -> ads.getAsLong() > 1);
        assertEquals(1, ads.getAsLong());
        idle(500);
        // Half a second after coming back, the label reads 2, and a second later it reads 1, so a
        // single countdown is running.
        assertEquals("跳过 2", controller.get().countdownText.getText().toString());
        idle(1000);
        assertEquals("跳过 1", controller.get().countdownText.getText().toString());
    }

    @Test
    public void anAdTapOpensItsLinkAndComingBackGoesHome() throws InterruptedException {
        ActivityController<SplashActivity> controller = agreedWithAd();
        SplashActivity splash = controller.get();
        splash.adPager.getChildAt(0).performClick();
        // The ad's link opens the goods details page for "1001".
        PageArgs goods = (PageArgs) next().getParcelableExtra("data_key");
        assertEquals(PageType.goodDetail, goods.type);
        assertEquals("1001", goods.pathParam);
        controller.pause().windowFocusChanged(false).stop();
        // Five seconds in the background is longer than the countdown, yet home is not started
        // until the page comes back.
        idle(5000);
        assertNull(home());
        controller.restart().resume();
        assertEquals(HomeActivity.class.getName(), home());

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // With AdLink type 2 the link opens a singlePage page, and with type 3 a LinkArgs carrying
        // the URL unchanged.
        AppNavigator.openLink(page, new AdLink("launchPage", 2, "p7"));
        assertEquals(PageType.singlePage, ((PageArgs) next().getParcelableExtra("data_key")).type);
        AppNavigator.openLink(page, new AdLink("launchPage", 3, "http://127.0.0.1/a"));
        Parcelable web = next().getParcelableExtra("data_key");
        assertEquals(LinkArgs.class, web.getClass());
        assertEquals("http://127.0.0.1/a", ((LinkArgs) web).linkUrl);
    }

    @Test
    public void aServerErrorGoesHome() throws InterruptedException {
        // With the server stopped before launch, the failed startup request ends the splash and
        // goes home.
        server.stop();
        PrefUtils.putBoolean("net_warn_disagree_key", true);
        SplashActivity splash = launch().get();
        until(splash::isFinishing);
        assertEquals(HomeActivity.class.getName(), home());
    }

    @Test
    public void aVideoPlaysAndItsEndGoesHome() throws InterruptedException {
        SplashActivity splash = agreedWithAd().get();
        SplashBean video = new SplashBean();
        // Type 2 makes showAd use the video container and player instead of the picture pager.
        video.type = 2;
        video.url = new ArrayList<>();
        video.url.add(server.url + "/files/ad.mp4");
        splash.showAd(video);
        assertEquals(View.VISIBLE, splash.findViewById(com.evberia.syhd.R.id.fl_ad_video).getVisibility());
        assertEquals(server.url + "/files/ad.mp4", splash.videoPlayer.jzDataSource.getCurrentUrl().toString());
        assertFalse(splash.isFinishing());
        // Calling the player's completion callback directly stands for the video reaching its end.
        splash.videoPlayer.onStateAutoComplete();
        assertEquals(HomeActivity.class.getName(), home());
    }
}
