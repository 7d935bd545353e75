/*
 * Robolectric tests of the share flow, each against its own ApiServer that setUp starts and
 * tearDown stops. The first test goes from a goods details page through the login gate to the
 * share page, checking the share data the server sends. The second builds ShareArgs directly and
 * follows the share sheet to the request sent to WeChat. setUp also clears the app's static
 * throttles, because they keep their last times across tests in the same process.
 */
package com.evberia.syhd.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.evberia.syhd.AppCase.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.syhd.R;
import com.evberia.syhd.ui.details.DetailsActivity;
import com.evberia.syhd.ui.mine.login.LoginActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import account.AccountUtils;
import app.api3.ApiHosts;
import app.bridge.PageType;
import app.nav.launch.AppNavigator;
import app.nav.launch.PageArgs;
import app.nav.launch.ShareArgs;
import app.share.WeChatShareTest;
import app.share.model.ShareHelper;
import backend.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // Both hosts the app calls point at the one test server.
        ApiHosts.saveHosts(server.url, server.url);
        // The app's static throttles may hold times from an earlier test's clock.
        AppNavigator.tooFastChecker.lastTime = ShareHelper.throttle.lastTime = -1;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void detailsShareButtonBringsTheServersShareInfoToTheSharePage() throws Exception {
        // The details page opens with goods id "1001", which the server's details, share info and
        // picture paths all use.
        Intent open = new Intent(app, DetailsActivity.class).putExtra("data_key", new PageArgs(PageType.goodDetail, "1001", null, null));
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, open).setup().get();
        assertEquals("商品详情", ((TextView) details.findViewById(R.id.title_tv)).getText().toString());
        View share = details.findViewById(R.id.share_details_btn);
        share.performClick();
        // Without a saved token, the share button sends the user to login instead of sharing.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The token has to be known to the server and also saved by the app, so that the app's
        // next requests run as a logged-in user.
        server.tokens.put("t1", new ApiServer.User());
        AccountUtils.saveTokenAndLogin("t1", "phone");
        // Moves the main looper's clock on by 1100 ms, so the first tap is well in the past when
        // the second tap reaches the app's throttles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        share.performClick();
        // The share page opens only after the share info request returns, so the started intent is
        // polled for.
        Intent intent = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        ShareArgs args = intent.getParcelableExtra("data_key");
        // The five fields are joined with spaces so that a single compare checks title, list
        // price, coupon price, estimated earning and the password, in that order.
        assertEquals("无线蓝牙耳机 降噪款 199.00 149.00 7.45 ￥AbC1001xyz￥",
                String.join(" ", args.title, args.stdPrice, args.couponPrice, args.estimateEarn, args.taobaoPassword));
        // The main picture comes first, then the ones with -1 and -2 suffixes, all on the test
        // server.
        assertEquals(Arrays.asList(server.url + "/files/1001.jpg", server.url + "/files/1001-1.jpg", server.url + "/files/1001-2.jpg"), args.picUrls);
        ShareActivity page = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // The page shows the estimated earning from the args as "预估收益 7.45元".
        assertEquals("预估收益 7.45元", ((TextView) page.findViewById(R.id.share_earn)).getText().toString());
        // The page's picture loads off the main thread; the test ends once it shows.
        await(() -> ((ImageView) page.findViewById(R.id.share_image)).getDrawable());
    }

    @Test
    public void sheetHandsThePictureToTheWeChatRequest() throws Exception {
        // The app has to see WeChat as installed for its share option to send a request.
        WeChatShareTest.installWeChat(app);

        // The args are built by hand with a single picture, so the page needs no details call.
        ShareArgs args = new ShareArgs("test");
        args.title = "纸巾";
        args.picUrls.add(server.url + "/files/1002.jpg");
        ShareActivity page = Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class).putExtra("data_key", args)).setup().get();
        page.findViewById(R.id.share_btn).performClick();
        // The latest dialog is the share sheet that share_btn opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.shareToWeixin).performClick();

        // The WeChat SDK sends its request as extras on the started intent, so the Req is rebuilt
        // from those extras. The intent appears only after the picture has downloaded.
        SendMessageToWX.Req req = new SendMessageToWX.Req(await(() -> shadowOf(app).getNextStartedActivity()).getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // Bytes in the image object show that the downloaded picture reached the request.
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
        await(() -> ((ImageView) page.findViewById(R.id.share_image)).getDrawable());
    }
}
