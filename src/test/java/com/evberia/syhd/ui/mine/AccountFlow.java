package com.evberia.syhd.ui.mine;

import static com.evberia.syhd.AppCase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evberia.syhd.AppCase;
import com.evberia.syhd.api.bean.LoginBean;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import account.AccountUtils;
import app.api.ApiFactory;
import app.json.AppConfig;

/**
 * Base of the account and withdrawal screen tests: signed out, WeChat's code exchange on the
 * backend stand-in, a user registered through the API, taps past the 1-s click guards, and the
 * page the app opens next.
 */
public abstract class AccountFlow extends AppCase {
    public static final String PHONE = "13800138000";

    @Before
    public void signedOut() {
        AppConfig.config.weChatApiHost = server.url;
        AccountUtils.clearAccount();
    }

    /** Signs phone up through the API (SMS code, invite code); returns its token, not saved. */
    public String register(String phone) {
        ApiFactory.getLoginApi().getCaptcha(phone, 2, "111", "sign").blockingAwait();
        LoginBean first = ApiFactory.getLoginApi().login(phone, server.captcha(phone, 2), null).execute().blockingGet();
        return ApiFactory.getLoginApi().checkInviteCode("888888", first.tempToken).execute().blockingGet().token;
    }

    public static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Creates the page the app started last, which must be a type. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotNull(intent.getComponent());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
