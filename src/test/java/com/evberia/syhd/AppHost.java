package com.evberia.syhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evberia.syhd.ui.HomeActivity;
import com.evberia.syhd.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.api3.ApiHosts;
import app.ui.dialog.PermissionUtils;
import backend.ApiServer;

/**
 * Runs the app in Robolectric, its host: `mvn -B test -Dtest=AppHost` (not one of the tests) starts
 * the backend stand-in, points the API host setting at it, launches the manifest's launcher
 * activity and walks a new user's way to Home (agree, grant the permissions, the splash ad),
 * printing each screen's class and visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    Application app;

    @Test
    public void run() throws Exception {
        ApiServer server = ApiServer.start();
        try {
            ApiHosts.saveHosts(server.url, server.url);
            app = RuntimeEnvironment.getApplication();
            SplashActivity splash = (SplashActivity) open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            press(); // agree to the privacy dialog
            idle(200);
            show(splash);
            press(); // the permission tip: ask
            Intent ask = next();
            shadowOf(app).grantPermissions(PermissionUtils.requiredPermissions);
            open(ask).onRequestPermissionsResult(ask.getIntExtra("request_code", 0), PermissionUtils.requiredPermissions, new int[2]);
            for (int i = 0; i < 100 && splash.adTitle.isEmpty(); i++) idle(50);
            idle(500);
            show(splash); // the splash ad, counting down
            idle(4000);
            open(next()); // Home, with the day's pop-up ad
        } finally {
            server.stop();
        }
    }

    /** The next screen the app started, past the platform's permission request. */
    Intent next() {
        Intent intent;
        do intent = shadowOf(app).getNextStartedActivity(); while (intent.getComponent() == null);
        return intent;
    }

    Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Robolectric's TabHost does not select the first tab by itself as the platform's does.
        if (activity instanceof HomeActivity) ((HomeActivity) activity).tabHost.setCurrentTab(0);
        idle(500);
        show(activity);
        return activity;
    }

    void show(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog over it");
            texts(dialog.getWindow().getDecorView());
        }
    }

    void texts(View view) {
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (view instanceof WebView) text = "[web page] " + ((WebView) view).getUrl();
        if (!view.isShown()) return;
        if (text != null && text.length() > 0) System.out.println("   " + text);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i));
        }
    }

    void press() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /** Lets time pass on the main looper while the stand-in answers on io threads. */
    static void idle(long ms) throws InterruptedException {
        for (long t = 0; t <= ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
