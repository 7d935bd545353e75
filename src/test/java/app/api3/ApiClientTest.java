/*
 * Robolectric tests that run the app's API clients against a local ApiServer. They cover SMS-code
 * login with an invite code, how a server error reaches an ApiCallback, reply caching by time, and
 * the RxJava scheduler path. setUp points both saved API hosts at a freshly started server before
 * each test, and tearDown stops it, so no two tests share a server.
 */
package app.api3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.evberia.syhd.AppCase.until;


import com.evberia.syhd.api.bean.LoginBean;
import com.evberia.syhd.api.bean.SplashBean;
import com.evberia.syhd.api.bean.UserInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import account.AccountUtils;
import app.api.ApiFactory;
import app.api.ErrorMessages;
import app.error.ApiError;
import app.rx.SchedulerProvider;
import app.util2.PrefUtils;
import backend.ApiServer;
import com.lib.base.data.ApiCallback;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)

public class ApiClientTest {
    /**
     * One number serves as the request argument and as the key for reading back the code the
     * server issued.
     */
    static final String PHONE = "13800138000";
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        PrefUtils.init(RuntimeEnvironment.getApplication());
        server = ApiServer.start();
        // Both hosts go to the test server, so every API the tests call is answered locally.
        ApiHosts.saveHosts(server.url, server.url);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginWithTheSmsCodeTheServerSent() {
        // The captcha is requested first so that server.captcha(PHONE, 2) has a code to return.
        // Both calls get the same second argument, 2, so the code read back is the one this
        // request issued.
        ApiFactory.getLoginApi().getCaptcha(PHONE, 2, "111", "sign").blockingAwait();
        LoginBean first = ApiFactory.getLoginApi().login(PHONE, server.captcha(PHONE, 2), null).execute().blockingGet();
        // The first login gives no token, only a tempToken, which checkInviteCode exchanges for
        // the real token.
        assertNull(first.token);
        LoginBean invited = ApiFactory.getLoginApi().checkInviteCode("888888", first.tempToken).execute().blockingGet();
        // With the token saved and the user logged in, getUserInfo is sent as this user, so its
        // phone must match PHONE.
        AccountUtils.saveTokenAndLogin(invited.getToken(), "register");

        UserInfoBean info = ApiFactory.getUserApi().getUserInfo().execute().blockingGet();
        assertEquals(PHONE, info.getPhone());
        assertEquals(1, info.getSource());
    }

    @Test
    public void nonZeroCodeIsAnApiErrorWithTheServersMessage() {
        ApiFactory.getLoginApi().getCaptcha(PHONE, 2, "111", "sign").blockingAwait();
        // "000000x" is not the issued code. The resulting ApiError carries the server's message
        // text.
        ApiError wrongCode = onMain(ApiFactory.getLoginApi().login(PHONE, "000000x", null));
        assertEquals("验证码错误", wrongCode.getMessage());

        // This test never logs in, so incomeInfo fails with an auth error code.
        ApiError noToken = onMain(ApiFactory.getUserApi().incomeInfo());
        assertTrue(ErrorMessages.isAuthError(noToken.getCode()));
    }

    @Test
    public void replyWithinItsExpTimeComesFromTheCache() {
        // The first call reaches the server. The repeat call within the reply's exp time is served
        // from cache, so the hit count stays at 1.
        SplashBean splash = ApiFactory.getStartupApi().queryList().execute().blockingGet();
        assertEquals(SplashBean.TYPE_IMG, splash.type);
        ApiFactory.getStartupApi().queryList().execute().blockingGet();
        assertEquals(1, server.hits("/api/startup/queryList"));

        // After 30 * 60 seconds (30 minutes) on the shadow clock, the cached reply is no longer
        // used, and the third call raises the hit count to 2.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30 * 60));
        ApiFactory.getStartupApi().queryList().execute().blockingGet();
        assertEquals(2, server.hits("/api/startup/queryList"));
    }

    @Test
    public void taskRunnerCompletes() {
        AtomicReference<Object> result = new AtomicReference<>();
        // The work runs on SchedulerProvider.io() and completion is delivered through
        // SchedulerProvider.ui(), so the test waits on the result with until instead of blocking.
        ApiFactory.getLoginApi().getCaptcha(PHONE, 2, "111", "sign")
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe(new CompletableObserver() {
                    public void onSubscribe(Disposable d) {
                    }

                    public void onComplete() {
                        result.set("done");
                    }

                    public void onError(Throwable e) {
                        result.set(e);
                    }
                });
        until(() -> result.get() != null);
        assertEquals("done", result.get());
        // A captcha recorded for the phone shows the request reached the server, not just that the
        // observer completed.
        assertNotNull(server.captcha(PHONE, 2));
    }

    /**
     * Subscribes on the main thread with an ApiCallback, as the screens do, and returns what
     * reaches its onError.
     */
    static ApiError onMain(ApiRequest2<?> request) {
        // The reference holds either the success value or the error, and a non-null value ends the
        // wait. If the request succeeds, the cast at the return throws ClassCastException, so
        // callers pass only requests expected to fail.
        AtomicReference<Object> result = new AtomicReference<>();
        request.executeOnMain().subscribe(new ApiCallback<Object>() {
            public void onSuccess(Object o) {
                result.set(o);
            }

            public void onError(ApiError error) {
                result.set(error);
            }
        });
        until(() -> result.get() != null);
        return (ApiError) result.get();
    }
}
