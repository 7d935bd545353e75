/*
 * Robolectric tests of the app-wide handlers, run over AppCase with a DeveloperActivity on screen.
 * A token the server rejects is cleared and the login screen opens. Other API errors toast the
 * server's message unless the callback marks them handled. An uncaught exception finishes the
 * screen, logs a crash event and kills the process. fail() runs a request through an ApiCallback
 * and pumps the main looper until the error arrives.
 */
package app.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;

import com.evberia.syhd.ui.mine.DeveloperActivity;
import com.evberia.syhd.ui.mine.login.LoginActivity;

import com.evberia.syhd.AppCase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import account.AccountUtils;
import app.api.ApiFactory;
import app.api3.ApiRequest2;
import app.error.ApiError;
import backend.ApiServer;
import com.lib.base.data.ApiCallback;

@RunWith(RobolectricTestRunner.class)
public class HandlersTest extends AppCase {
    Activity screen;

    @Before
    public void setUp() throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        screen = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
    }

    @Test
    public void tokenKeptUntilTheServerRejectsItThenLoginOpens() {
        // The token is only stored locally here. Nothing checks it until a request is sent.
        AccountUtils.saveTokenAndLogin("stale", "phone");
        assertEquals("stale", AccountUtils.getToken());
        // handle is false, so the app-wide handler acts on the TOKEN_INVALID error: it logs the
        // user out and opens login from the current screen.
        assertEquals(ApiServer.TOKEN_INVALID, fail(ApiFactory.getUserApi().getUserInfo(), false).getCode());
        assertFalse(AccountUtils.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherErrorsToastTheServersMessageUnlessHandled() {
        // The callback marks this error handled, so no toast may appear.
        fail(ApiFactory.getLoginApi().checkInviteCode("888888", "gone"), true);
        assertEquals(0, ShadowToast.shownToastCount());
        // The same failing request, left unmarked, must toast exactly the error's message.
        ApiError error = fail(ApiFactory.getLoginApi().checkInviteCode("888888", "gone"), false);
        assertEquals(error.getMessage(), ShadowToast.getTextOfLatestToast());
        assertEquals("登录已过期，请重新登录", error.getMessage());
    }

    @Test
    public void uncaughtExceptionReleasesTheAppAndEndsTheProcess() throws Exception {
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.interrupt(); // cuts CrashHandler's one-second wait short
        // The join is bounded to 5000 ms, so a handler that never returns cannot hang the test.
        crashing.join(5000);
        assertTrue(screen.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.startsWith("crash")));
        // ShadowProcess records the kill instead of ending the test JVM, so it can be asserted.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Runs request with an ApiCallback, as the screens do, and waits for its error. */
    static ApiError fail(ApiRequest2<?> request, boolean handle) {
        AtomicReference<ApiError> got = new AtomicReference<>();
        request.executeOnMain().subscribe(new ApiCallback<Object>() {
            public void onSuccess(Object o) {
            }

            public void onError(ApiError error) {
                // The mark is set inside onError, and the toast test shows this comes early enough
                // to stop the app-wide toast.
                if (handle) error.markHandled();
                got.set(error);
            }
        });
        // There are up to 200 rounds of idling the main looper and sleeping 20 ms, about 4
        // seconds. A request that never fails returns null instead of hanging.
        for (int i = 0; i < 200 && got.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs work posted after onError, such as the toast or the login launch,
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return got.get();
    }
}
