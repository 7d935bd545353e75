/*
 * Runs WeChat sharing end to end inside Robolectric. setUp installs a com.tencent.mm package
 * signed with a certificate taken from the SDK's own class file, so the SDK accepts it. The first
 * test reads back the SendMessageToWX request that ShareManager sends out as an intent. The second
 * test feeds a reply through WXEntryActivity and checks that it reaches the shared listener. JUnit
 * makes a new instance for each test, so the result cell starts at 0 each time.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.evberia.syhd.AppCase.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.evberia.syhd.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.share.model.ShareLinkParams;
import app.util2.PrefUtils;

@RunWith(RobolectricTestRunner.class)

public class WeChatShareTest {
    private Application app;
    private Activity activity;
    /**
     * The listener encodes its callback in the sign. Success stores the share type, cancel stores
     * its negation, and failure stores -100 minus the type, so a failed type-3 share leaves -103.
     * Only a success can leave a positive value.
     */
    private final int[] result = {0};
    private final ShareListener listener = new ShareListener() {
        @Override
        public void onSuccess(int shareType) {
            result[0] = shareType;
        }

        @Override
        public void onCancel(int shareType) {
            result[0] = -shareType;
        }

        @Override
        public void onFail(int shareType) {
            result[0] = -100 - shareType;
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PrefUtils.init(app);
        // WeChat is installed before the activity is built and before any share, so the SDK finds
        // the package when the share runs.
        installWeChat(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void linkSharedToWeChatBecomesTheRequestWeChatGets() throws Exception {
        ShareLinkParams link = link();
        // Share type 1 is expected to target a WeChat chat, which the scene assertion below checks
        // as WXSceneSession.
        ShareManager.getInstance().share(activity, 1, link, listener);

        // await keeps advancing the main looper until an intent has been started, so the test does
        // not depend on when the share sends it.
        Intent sent = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(link.targetUrl, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // link() makes a 600-character title and an 1100-character summary. These lines check that
        // the request keeps only the first 512 and the first 1024 characters.
        assertEquals(link.title.substring(0, 512), req.message.title);
        assertEquals(link.summary.substring(0, 1024), req.message.description);
        // The 400x300 ARGB_8888 bitmap is 480,000 bytes raw. The thumbnail must therefore have
        // been reduced to fit between 1 byte and 32 KB.
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length <= 32 * 1024);
    }

    @Test
    public void resultWXEntryActivityHandsBackReachesTheShareListener() throws Exception {
        // Type 3 is shared here. Because cancel and failure store negative values, the later
        // assertion of 3 can only pass through onSuccess.
        ShareManager.getInstance().share(activity, 3, link(), listener);
        // The reply is delivered only after the request has gone out, in the same order as a real
        // exchange.
        await(() -> shadowOf(app).getNextStartedActivity());

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // Only create() is run, so WXEntryActivity handles the intent in onCreate. ERR_OK in the
        // response marks the share as succeeded.
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).create();
        assertEquals(3, result[0]);
    }

    private static ShareLinkParams link() {
        ShareLinkParams link = new ShareLinkParams();
        link.targetUrl = "http://127.0.0.1/goods/1";
        link.title = "标".repeat(600);
        link.summary = "摘".repeat(1100);
        // A real bitmap gives the share something to turn into thumbData.
        link.imageFile = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        return link;
    }

    /** The intent WeChat sends back to the app, with the checksum the served SDK verifies. */
    private Intent fromWeChat(BaseResp resp) {
        Bundle extras = new Bundle();
        // toBundle writes the response fields, such as errCode, into the extras that
        // WXEntryActivity reads back.
        resp.toBundle(extras);
        // content, sdkVersion and the package name are sent both as extras and as inputs to the
        // checksum, so the two must stay equal.
        String content = "weixin://sendresp";
        int sdkVersion = 1;
        return new Intent(app, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }

    /**
     * Installs a WeChat app as the served SDK accepts it: com.tencent.mm signed with the
     * certificate the SDK checks against (read from the SDK itself).
     */
    public static void installWeChat(Application app) throws IOException {
        // Reads the raw bytes of the SDK's compiled class from the classpath. ISO_8859_1 maps each
        // byte to exactly one char, so the regex can scan the bytes without decoding errors.
        byte[] sdkClass = IWXAPI.class.getClassLoader()
                .getResourceAsStream("com/tencent/mm/opensdk/openapi/WXApiImplComm.class").readAllBytes();
        // The first run of lowercase hex digits that starts with this prefix is taken as the
        // certificate text.
        Matcher cert = Pattern.compile("308202eb[0-9a-f]+").matcher(new String(sdkClass, StandardCharsets.ISO_8859_1));
        // Setup stops here if no match is found, rather than installing a package the SDK would
        // not recognise.
        assertTrue(cert.find());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Signature(String) takes the matched hex text directly.
        weChat.signatures = new Signature[]{new Signature(cert.group())};
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }
}
