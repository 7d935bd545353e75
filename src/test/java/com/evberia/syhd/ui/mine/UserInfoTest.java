/*
 * Opens UserInfoActivity the way the mine tab does and checks it against the server's record for a
 * phone user and for a WeChat user. It also checks that logout reaches the server. Each test signs
 * a user up through AccountFlow.register, saves the token, and then uses openFromMine. That helper
 * waits for MineFragment to load the password time before tapping the profile entry. row and
 * optButton read the right-hand text and the option button inside an info row.
 */
package com.evberia.syhd.ui.mine;

import static com.evberia.syhd.AppCase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evberia.syhd.R;
import com.evberia.syhd.ui.mine.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import account.AccountUtils;
import account.MineFragment;
import app.api.ApiFactory;
import app.util2.DateUtils;
import backend.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest extends AccountFlow {

    @Test
    public void profileShowsTheServersUser() {
        AccountUtils.saveTokenAndLogin(register(PHONE), "register");
        ApiServer.User user = server.users.get(PHONE);
        // Editing the server's user record directly gives the account a password and a password
        // time, which the password row is expected to show as a formatted date.
        user.password = "set";
        user.passwordTime = 1_600_000_000_000L;
        UserInfoActivity phoneUser = openFromMine(user);
        assertEquals(user.name, row(phoneUser, R.id.name_layout).getText());
        assertEquals(DateUtils.formatDate(user.registerTime), row(phoneUser, R.id.time_layout).getText());
        assertEquals("手机号", row(phoneUser, R.id.type_layout).getText());
        TextView pwd = row(phoneUser, R.id.psw_setting);
        // For a phone user with a password, the row must be visible and contain the formatted
        // password date.
        assertTrue(pwd.isShown() && pwd.getText().toString().contains(DateUtils.formatDate(user.passwordTime)));

        AccountUtils.saveTokenAndLogin(weChatUser(), "wx");
        // The WeChat sign-up is stored on the server under the key "wx:u1", built from the unionid
        // u1 that weChatUser sends.
        UserInfoActivity weChatUser = openFromMine(server.users.get("wx:u1"));
        assertEquals("微信", row(weChatUser, R.id.type_layout).getText());
        // A WeChat account gets no password row.
        assertFalse(row(weChatUser, R.id.psw_setting).isShown());
        // The option button's text differs between the phone account and the WeChat account.
        assertNotEquals(optButton(phoneUser).getText(), optButton(weChatUser).getText());
    }

    @Test
    public void logoutTellsTheServerAndClearsTheTokenAndTheOldTokenOpensLogin() {
        String token = register(PHONE);
        AccountUtils.saveTokenAndLogin(token, "register");
        UserInfoActivity info = openFromMine(server.users.get(PHONE));
        tap(info.findViewById(R.id.login_out_btn_bg));
        assertTrue(info.isFinishing());
        assertFalse(AccountUtils.isLoggedIn());
        // Logout reaches the server asynchronously, so the test waits for exactly one hit before
        // checking that the token was dropped.
        await(() -> server.hits("/api/login/logout") == 1);
        assertFalse(server.tokens.containsKey(token));

        // Saves the token the server has just dropped. Opening the screen with it is expected to
        // start LoginActivity, finish the screen and clear the local login.
        AccountUtils.saveTokenAndLogin(token, "phone");
        UserInfoActivity stale = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        next(LoginActivity.class);
        assertTrue(stale.isFinishing());
        assertFalse(AccountUtils.isLoggedIn());
    }

    /** The mine tab's profile entry, once it has the account's password time from the server. */
    UserInfoActivity openFromMine(ApiServer.User user) {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // Waits until MineFragment holds the server's password time, so the profile page opens
        // after the account data has arrived.
        await(() -> mine.passwordTime == user.passwordTime);
        tap(mine.findView(R.id.mine_profile));
        UserInfoActivity info = next(UserInfoActivity.class);
        // The account-type row stays empty until the profile has loaded, so its length marks when
        // the page is ready to read.
        await(() -> row(info, R.id.type_layout).length() > 0);
        return info;
    }

    String weChatUser() {
        // unionLogin with a unionid returns only a temp token. The invite-code check turns it into
        // a full token, as register does for phone sign-ups.
        String temp = ApiFactory.getLoginApi().unionLogin("{\"unionid\":\"u1\"}").execute().blockingGet().tempToken;
        return ApiFactory.getLoginApi().checkInviteCode("888888", temp).execute().blockingGet().token;
    }

    static TextView row(UserInfoActivity info, int id) {
        return info.findViewById(id).findViewById(R.id.user_info_text_r);
    }

    static TextView optButton(UserInfoActivity info) {
        return info.findViewById(R.id.psw_setting).findViewById(R.id.user_info_opt_btn);
    }
}
