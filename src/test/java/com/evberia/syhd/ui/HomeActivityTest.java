/*
 * Screen tests of HomeActivity against the local ApiServer, through AppCase. Switching tabs shows
 * each page and logs an analytics click. The pop-up ad is fetched once a day, and tapping it opens
 * its link. Two back presses within three seconds finish the activity. Mine's login-only entries
 * open LoginActivity while logged out. home() builds a fresh HomeActivity with no arguments and
 * selects the first tab.
 */
package com.evberia.syhd.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.evberia.syhd.AppCase;
import com.evberia.syhd.R;
import com.evberia.syhd.ui.base.ContainerActivity;
import com.evberia.syhd.ui.circle.CircleFragment;
import com.evberia.syhd.ui.mine.login.LoginActivity;
import com.zydm.base.data.SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import account.AccountUtils;
import account.MineFragment;
import app.bridge.PageType;
import app.nav.launch.LinkArgs;
import app.nav.launch.PageArgs;
import app.nav.launch.TabPageArgs;
import app.nav.launch.WebFragment;

public class HomeActivityTest extends AppCase {

    HomeActivity home() {
        HomeActivity home = start(HomeActivity.class, null);
        // Robolectric's TabHost does not select the first tab by itself as the platform's does.
        home.tabHost.setCurrentTab(0);
        idle(0);
        return home;
    }

    @Test
    public void tabsShowTheirPagesAndSendAnalytics() {
        HomeActivity home = home();
        FragmentManager fragments = home.getSupportFragmentManager();
        // Each tab's fragment is tagged with its tab index as a string.
        WebFragment web = (WebFragment) fragments.findFragmentByTag("0");
        assertEquals(PageType.home, ((PageArgs) web.getArgs()).type);
        home.tabHost.setCurrentTab(1);
        idle(0);
        TabPageArgs circle = ((CircleFragment) fragments.findFragmentByTag("1")).getArgs();
        assertEquals(PageType.propagandaMaterial, circle.pages[1].type);
        home.tabHost.setCurrentTab(2);
        idle(0);
        assertTrue(fragments.findFragmentByTag("2") instanceof MineFragment);
        // Moving from tab 1 to tab 2 detaches tab 1's fragment rather than removing it, so the
        // fragment can still be found by its tag.
        assertTrue(fragments.findFragmentByTag("1").isDetached());
        List<String> clicks = new ArrayList<>();
        // Only the click events under the "Analytics" tag are kept. They must appear in the order
        // the tabs were selected: 0, 1, 2.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.contains("Click")) clicks.add(item.msg);
        }
        assertArrayEquals(new String[]{"homeClick {}", "momentClick {}", "myClick {}"}, clicks.toArray());
    }

    @Test
    public void thePopUpAdShowsOnceADayAndItsTapOpensItsLink() throws InterruptedException {
        home();
        // The ad dialog appears only after the server answers, so the test polls for it.
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.findViewById(R.id.ad_image).performClick();
        assertFalse(ad.isShowing());
        // The tap must dismiss the dialog and open the ad's link, whose url lies under the
        // server's url.
        assertEquals(server.url + "/h5/newcomer", ((LinkArgs) next().getParcelableExtra("data_key")).linkUrl);
        home();
        Thread.sleep(300);
        idle(0);
        // The second home() on the same day must not query again. After 300 ms for io threads, the
        // count is still 1.
        assertEquals(1, server.hits("/api/ads/queryPopUp"));
        SpUtils.putBoolean("sp_key_ad_show", true, System.currentTimeMillis() - 1); // a day later
        // With the stored flag rewritten this way, the third home() is expected to query again,
        // bringing the count to 2.
        home();
        until(() -> server.hits("/api/ads/queryPopUp") == 2);
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        HomeActivity home = home();
        // The first press records lastBackPressTime and is not expected to finish the activity.
        home.onBackPressed();
        // Moving the recorded time 3.5 s back puts the next press outside the three-second window.
        // That press counts as a new first press, which shows the toast and does not finish.
        home.lastBackPressTime -= 3500; // the second press comes 3.5 s later
        home.onBackPressed();
        idle(0);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // This press is within three seconds of the previous one, so the activity finishes.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aLoginOnlyPageOpensLoginWhenLoggedOut() {
        HomeActivity home = home();
        home.tabHost.setCurrentTab(2);
        idle(0);
        MineFragment mine = (MineFragment) home.getSupportFragmentManager().findFragmentByTag("2");
        // While logged out, the vault entry leads to LoginActivity, but the fans entry opens its
        // page anyway.
        mine.findView(R.id.mine_vault).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        mine.findView(R.id.mine_fans).performClick();
        assertEquals(PageType.fans, ((PageArgs) next().getParcelableExtra("data_key")).type);
        // Saving a token logs the user in, so profit then opens its page in ContainerActivity
        // instead of login.
        AccountUtils.saveTokenAndLogin("t", "phone");
        mine.findView(R.id.mine_profit).performClick();
        Intent profit = next();
        assertEquals(ContainerActivity.class.getName(), profit.getComponent().getClassName());
        assertEquals(PageType.profit, ((PageArgs) profit.getParcelableExtra("data_key")).type);
    }
}
