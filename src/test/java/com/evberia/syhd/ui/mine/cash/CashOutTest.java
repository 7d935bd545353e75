/*
 * Runs the withdrawal flow against the local server. It covers setting a withdrawal password
 * through the captcha, set and success screens, binding a payout account, cashing out through the
 * password dialog, and refusing short or wrong passwords. setUp signs up a phone user, logs in,
 * and keeps the server's record of that user. Tests use that record to seed or read the password
 * hash, bound account and balance directly. The helpers wait for each screen's data to arrive
 * before typing, and tap through AccountFlow.tap, which moves the clock past the click guards.
 */
package com.evberia.syhd.ui.mine.cash;

import static com.evberia.syhd.AppCase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evberia.syhd.R;
import com.evberia.syhd.ui.mine.AccountFlow;
import com.evberia.syhd.ui.mine.cash.pwd.PwdCaptchaActivity;
import com.evberia.syhd.ui.mine.cash.pwd.PwdSetActivity;
import com.evberia.syhd.ui.mine.cash.pwd.PwdSucceedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import account.AccountUtils;
import app.nav.launch.ResetFlagArgs;
import app.util2.Md5Utils;
import backend.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CashOutTest extends AccountFlow {
    ApiServer.User user;

    @Before
    public void setUp() throws Exception {
        AccountUtils.saveTokenAndLogin(register(PHONE), "register");
        user = server.users.get(PHONE);
    }

    @Test
    public void passwordSetThroughTheThreeScreensIsAcceptedByTheServer() {
        setPassword(false, "123456");
        // The server record holds the MD5 of the password, so the expected value is hashed with
        // the same Md5Utils.
        assertEquals(Md5Utils.md5("123456"), user.password);
        // The second run uses reset mode, which must also replace the stored hash.
        setPassword(true, "654321");
        assertEquals(Md5Utils.md5("654321"), user.password);
    }

    @Test
    public void bindingThenCashingOutWithTheRightPasswordShowsTheResult() {
        user.password = Md5Utils.md5("123456");
        CashOutBindingActivity binding = Robolectric.buildActivity(CashOutBindingActivity.class).setup().get();
        // Waits until the binding screen has asked the server for the current account before the
        // fields are typed.
        await(() -> server.hits("/api/user/getBindAccount") > 0);
        field(binding, R.id.user_name_layout).setText("张三");
        field(binding, R.id.alipay_layout).setText("zhangsan@example.com");
        tap(binding.findViewById(R.id.next));
        CashOutActivity cash = next(CashOutActivity.class);
        // Binding saves the typed address as the "account" field of the user's account on the
        // server.
        assertEquals("zhangsan@example.com", user.account.get("account"));

        Dialog dialog = pwdDialog(cash, "10");
        cashOut(dialog, "123456");
        CashOutResultActivity result = next(CashOutResultActivity.class);
        assertFalse(dialog.isShowing());
        assertTrue(cash.isFinishing());
        ViewGroup rows = result.findViewById(R.id.num_layout);
        String[] shown = new String[4];
        for (int i = 0; i < 4; i++) shown[i] = ((TextView) rows.getChildAt(i).findViewById(R.id.num_text)).getText().toString();
        // The four result rows show amount, fee, account and real name in that order. Withdrawing
        // 10 from the starting balance of 100 leaves 90 on the server.
        assertEquals("10.0元 0.1元 zhangsan@example.com 张三", String.join(" ", shown));
        assertEquals(90.0, user.balance, 0);

        CashOutBindingActivity bound = Robolectric.buildActivity(CashOutBindingActivity.class).setup().get();
        // The await yields the field only once it is disabled, which happens after the
        // already-bound name has loaded into it.
        EditText name = await(() -> field(bound, R.id.user_name_layout).isEnabled() ? null : field(bound, R.id.user_name_layout));
        assertEquals("张三", name.getText().toString());
        // input_del clears the address field before a new address is typed, while the bound name
        // is kept.
        tap(bound.findViewById(R.id.alipay_layout).findViewById(R.id.input_del));
        field(bound, R.id.alipay_layout).setText("li@example.com");
        tap(bound.findViewById(R.id.next));
        next(CashOutActivity.class);
        assertEquals("li@example.com 张三", user.account.get("account") + " " + user.account.get("realname"));
    }

    @Test
    public void shortOrWrongPasswordIsRefusedAndForgetOpensTheReset() {
        user.password = Md5Utils.md5("123456");
        // A bound account is seeded on the server, so CashOutActivity can be opened directly
        // without the binding screen.
        user.account = new HashMap<>(Map.of("id", "1", "account", "a@b.c", "realname", "李四"));
        CashOutActivity cash = Robolectric.buildActivity(CashOutActivity.class).setup().get();
        Dialog dialog = pwdDialog(cash, "10");
        // Five digits are refused with the short_password toast, checked at once without waiting
        // for the server.
        cashOut(dialog, "12345");
        assertEquals(cash.getString(R.string.short_password), ShadowToast.getTextOfLatestToast());
        cashOut(dialog, "111111");
        // A six-digit wrong password is answered with the server's message as a toast. The dialog
        // stays open, the screen stays, and the balance stays at 100.
        await(() -> "提现密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertFalse(cash.isFinishing());
        assertEquals(100.0, user.balance, 0);

        tap(dialog.findViewById(R.id.forget_password));
        PwdCaptchaActivity reset = next(PwdCaptchaActivity.class);
        // The password reset opened from the dialog carries ResetFlagArgs with the reset flag set.
        assertTrue(((ResetFlagArgs) reset.getIntent().getParcelableExtra("data_key")).isReset());
        assertFalse(dialog.isShowing());
    }

    /**
     * reset chooses between first setting and resetting the password. Each step must finish the
     * screen before it, which the asserts below check.
     */
    void setPassword(boolean reset, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PwdCaptchaActivity.class)
                .putExtra("data_key", new ResetFlagArgs(reset));
        PwdCaptchaActivity captcha = Robolectric.buildActivity(PwdCaptchaActivity.class, intent).setup().get();
        type(captcha, R.id.phone_input, PHONE);
        tap(captcha.findViewById(R.id.send_captcha));
        // The captcha is read from the server under this phone and type 3 once the send request
        // has arrived, so the read waits for it.
        type(captcha, R.id.captcha_input, await(() -> server.captcha(PHONE, 3)));
        tap(captcha.findViewById(R.id.next_step));
        PwdSetActivity set = next(PwdSetActivity.class);
        assertTrue(captcha.isFinishing());
        type(set, R.id.input_pwd, password);
        tap(set.findViewById(R.id.next_step));
        PwdSucceedActivity succeed = next(PwdSucceedActivity.class);
        assertTrue(set.isFinishing());
        tap(succeed.findViewById(R.id.got_it));
        assertTrue(succeed.isFinishing());
    }

    /** The amount typed on the cash-out page once the income info arrived, and the password dialog. */
    static Dialog pwdDialog(CashOutActivity cash, String amount) {
        // The balance text stays empty until the income info arrives, so typing waits for it.
        await(() -> ((TextView) cash.findViewById(R.id.cash_out_balance)).length() > 0);
        type(cash, R.id.cash_out_amount, amount);
        tap(cash.findViewById(R.id.cash_out_btn));
        // The password dialog opened by the tap is the latest dialog Robolectric recorded.
        return ShadowDialog.getLatestDialog();
    }

    static void cashOut(Dialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.pwd_input)).setText(password);
        tap(dialog.findViewById(R.id.cash_out_now));
    }

    static EditText field(CashOutBindingActivity binding, int row) {
        // Each form row contains its own input_edit, so the row id picks which field is returned.
        return binding.findViewById(row).findViewById(R.id.input_edit);
    }
}
