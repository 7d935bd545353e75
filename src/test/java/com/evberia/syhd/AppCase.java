/*
 * Base class for screen tests that use the local ApiServer. Before each test it starts a fresh
 * server, saves its url as both API hosts, and resets the request cache, the launch throttle, the
 * toast flag and the pending permission dialog. It also grants the required permissions and clears
 * the logs, and it stops the server after the test. The static helpers start an activity with
 * arguments, take the next started intent, and advance the main looper, while until and await poll
 * as the server answers on other threads.
 */
package com.evberia.syhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import app.api3.ApiHosts;
import app.api3.ApiRequest;
import app.nav.launch.AppNavigator;
import app.ui.dialog.PermissionUtils;
import app.util2.ToastUtils;
import backend.ApiServer;

/** Screens against the backend stand-in: permissions granted, launch throttle and caches cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    public ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        // Saving the same url for both hosts sends all API traffic to this test's server.
        ApiHosts.saveHosts(server.url, server.url);
        ApiRequest.cache.clear();
        // lastTime -1 keeps the first launch from counting as too fast after the previous test's
        // launch.
        AppNavigator.tooFastChecker.lastTime = -1;
        ToastUtils.isToastShowing = false;
        PermissionUtils.pendingDialog = null;
        // Granting the permissions up front keeps screens from turning aside into a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.requiredPermissions);
        ShadowLog.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static <A extends Activity> A start(Class<A> type, Parcelable args) {
        // The arguments go under "data_key", the key tests read back with getParcelableExtra. A
        // caller such as HomeActivityTest passes null.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("data_key", args);
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        // idle(0) runs the tasks already due without moving the clock.
        idle(0);
        return activity;
    }

    /** The next screen opened; the launch throttle is reset for the one after. */
    public static Intent next() {
        // The throttle is reset before the intent is taken, so the navigation that follows is not
        // dropped as too fast.
        AppNavigator.tooFastChecker.lastTime = -1;
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until done, while the stand-in answers on io threads. */
    public static void until(BooleanSupplier done) {
        // Runs at most 300 rounds with a 20 ms sleep each, about 6 s of real time. When the limit
        // is reached it returns without failing, so a caller must assert afterwards if it needs
        // the condition.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle(0);
            try {
                // The sleep gives the server's io threads time to answer and post their results to
                // the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs anything posted by the last answer.
        idle(0);
    }

    /** Runs the main looper (and its clock) until value is non-null and not false, for up to 5 s. */
    public static <T> T await(Supplier<T> value) {
        for (int i = 0; i < 250; i++) {
            // Unlike until, each round moves the clock 20 ms, so delayed tasks also fire. 250
            // rounds come to 5 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T v = value.get();
            // Boolean.FALSE counts as not ready, so a boolean condition can be passed like any
            // other value.
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
