/*
 * Covers the login screens: phone login with a captcha the server issued and its resend countdown,
 * and the invite-code step for an unknown phone. It also covers a wrong captcha, WeChat login with
 * and without WeChat, the loading dialogs, and the agreement and privacy links. Tests type into
 * LoginActivity and follow each started screen with next. They read captchas, tokens, hit counts
 * and request params from the local server. weChatLogin plays WeChat's side by building
 * WXEntryActivity with a response whose state is copied from the request the app sent.
 */
package com.evberia.syhd.ui.mine.login;

import static com.evberia.syhd.AppCase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.evberia.syhd.R;
import com.evberia.syhd.ui.mine.AccountFlow;
import com.evberia.syhd.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import account.AccountUtils;
import app.bridge.PageType;
import app.share.WeChatShareTest;
import app.nav.launch.PageArgs;
import app.widget.dialog.MessageDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountFlow {
    static final String NEW_PHONE = "13900139000";
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void phoneLoginWithTheCaptchaTheServerIssued() {
        register(PHONE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // askCode types the phone, taps next and returns the CaptchaActivity that opens. The login
        // screen finishes as it does.
        CaptchaActivity captcha = askCode(login, PHONE);
        assertTrue(login.isFinishing());
        // The sign parameter of the first captcha request is kept to compare with the resend.
        String sign = server.params.get("/api/login/getCaptcha").get("sign");
        View retry = captcha.findViewById(R.id.retry_btn);
        assertFalse(retry.isEnabled());
        // Moves the clock 60 s ahead so the countdown that disabled the retry button runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        tap(retry);
        // The tap sends a new captcha request and restarts the countdown, so the button is
        // disabled again.
        await(() -> !retry.isEnabled());
        assertFalse(retry.isEnabled());
        // The resent request must carry the same sign as the first one.
        assertEquals(sign, server.params.get("/api/login/getCaptcha").get("sign"));

        // The code is the one the server stored for this phone under type 1.
        enterCode(captcha, server.captcha(PHONE, 1));
        await(captcha::isFinishing);
        // The token saved on the device must map on the server to this phone.
        assertEquals(PHONE, server.tokens.get(AccountUtils.getToken()).phone);
    }

    @Test
    public void aSecondLoadingDialogClosesTheFirstAndNoneOutlivesTheScreen() {
        // The controller is kept so the screen can later be driven through pause, stop and
        // destroy.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        screen.get().showLoadingDialog(true);
        Dialog first = ShadowDialog.getLatestDialog();
        screen.get().showLoadingDialog(true);
        // Showing a second loading dialog dismisses the first.
        assertFalse(first.isShowing());
        Dialog second = ShadowDialog.getLatestDialog();
        screen.pause().stop().destroy();
        // Destroying the screen must dismiss the loading dialog still open.
        assertFalse(second.isShowing());
    }

    @Test
    public void unknownPhoneGoesThroughTheInviteCodeToLoggedIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone_input, NEW_PHONE);
        tap(login.findViewById(R.id.next));
        // For an unknown phone the app asks first in a MessageDialog. Its positive button goes on
        // to the captcha screen.
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        tap(((MessageDialog) ShadowDialog.getLatestDialog()).mPositiveButton);
        CaptchaActivity captcha = next(CaptchaActivity.class);
        // A phone that is not yet registered gets its code under type 2, as in
        // AccountFlow.register.
        enterCode(captcha, server.captcha(NEW_PHONE, 2));

        InviteActivity invite = next(InviteActivity.class);
        // The user stays logged out until the invite code is accepted.
        assertFalse(AccountUtils.isLoggedIn());
        type(invite, R.id.input, "888888");
        tap(invite.findViewById(R.id.define_btn));
        await(invite::isFinishing);
        assertEquals(NEW_PHONE, server.tokens.get(AccountUtils.getToken()).phone);
    }

    @Test
    public void wrongCaptchaShowsTheServersMessage() {
        register(PHONE);
        CaptchaActivity captcha = askCode(Robolectric.buildActivity(LoginActivity.class).setup().get(), PHONE);
        // Overwriting the stored code makes 654321 wrong whatever was issued before.
        server.captchas.put(PHONE + "/1", "123456");
        enterCode(captcha, "654321");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(captcha.isFinishing());
        assertFalse(AccountUtils.isLoggedIn());
    }

    @Test
    public void weChatLoginBindsAPhoneThenLogsInWithAToken() throws Exception {
        // installWeChat is called first. Without it, as withoutWeChatTheLoadingDialogCloses
        // checks, no code exchange reaches the server.
        WeChatShareTest.installWeChat(app);
        register(PHONE);
        LoginActivity login = weChatLogin("c1");
        // A first WeChat login asks in a MessageDialog to bind a phone. Meanwhile the loading
        // dialog must be closed and the WeChat button hidden.
        MessageDialog bind = (MessageDialog) await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog ? ShadowDialog.getLatestDialog() : null);
        assertTrue(bind.isShowing());
        assertFalse(login.loadingDialog.isShowing());
        assertEquals(View.GONE, login.findViewById(R.id.wechat_login).getVisibility());
        tap(bind.mPositiveButton);
        CaptchaActivity captcha = askCode(login, PHONE);
        enterCode(captcha, server.captcha(PHONE, 2));
        await(captcha::isFinishing);
        // Binding stores the unionid on the phone's user. On the server, code c1 leads to the
        // unionid uid-c1.
        assertEquals("uid-c1", server.users.get(PHONE).unionId);

        AccountUtils.clearAccount();
        // The same code again finds the unionid already bound, so login finishes with the phone
        // user's token and no further steps.
        LoginActivity again = weChatLogin("c1");
        await(again::isFinishing);
        assertFalse(again.loadingDialog.isShowing());
        assertEquals(PHONE, server.tokens.get(AccountUtils.getToken()).phone);
    }

    @Test
    public void withoutWeChatTheLoadingDialogCloses() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.wechat_login));
        assertFalse(login.loadingDialog.isShowing());
        // No code-exchange request reaches the server's access-token path.
        assertEquals(0, server.hits("/sns/oauth2/access_token"));
    }

    @Test
    public void agreementAndPrivacyOpenTheirPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.server_doc));
        // Each link starts a page whose PageArgs carry the matching page type.
        assertEquals(PageType.agreement, ((PageArgs) shadowOf(app).getNextStartedActivity().getParcelableExtra("data_key")).getType());
        tap(login.findViewById(R.id.privacy_doc));
        assertEquals(PageType.privacy, ((PageArgs) shadowOf(app).getNextStartedActivity().getParcelableExtra("data_key")).getType());
    }

    CaptchaActivity askCode(LoginActivity login, String phone) {
        type(login, R.id.phone_input, phone);
        tap(login.findViewById(R.id.next));
        return next(CaptchaActivity.class);
    }

    static void enterCode(CaptchaActivity captcha, String code) {
        type(captcha, R.id.input_captcha, code);
        tap(captcha.findViewById(R.id.login));
    }

    /** Taps WeChat login, and WeChat answers through WXEntryActivity with the code. */
    LoginActivity weChatLogin(String code) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.wechat_login));
        // The auth request the app sent is the intent started toward WeChat's package.
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // The state is read back from the request the app sent and returned unchanged in the
        // response.
        resp.state = new SendAuth.Req(toWeChat.getExtras()).state;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        // The response bundle is sent together with the extras WeChat's SDK expects: token key,
        // message content, SDK version, sender package, and a checksum computed from the same
        // content, version and package. create() runs the entry activity so it handles the
        // response.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent(app, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"))).create();
        // The original login screen is returned, so the test can watch how it reacts to the
        // response.
        return login;
    }
}
