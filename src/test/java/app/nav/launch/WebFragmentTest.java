/*
 * Robolectric tests of the web page's JS bridge, called the way an H5 page calls it, through the
 * object registered as "android". Each test starts a ContainerActivity on a test-server link. js()
 * calls postMessage and then idles, while next(), clipboard() and lastLog() read back the started
 * intent, the clipboard text and the latest log line. The tests cover navigation actions, goods
 * code and buy actions, sharing and account actions that need login, the getToken callback,
 * clipboard and picture actions, analytics events, and calls the bridge cannot carry out.
 */
package app.nav.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evberia.syhd.AppCase;
import com.evberia.syhd.R;
import com.evberia.syhd.ui.base.ContainerActivity;
import com.evberia.syhd.ui.details.DetailsActivity;
import com.evberia.syhd.ui.mine.login.LoginActivity;
import com.evberia.syhd.ui.share.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import account.AccountUtils;
import app.bridge.PageType;
import app.lib.base.ui.activity.web.WebViewHelper;
import app.util2.ImageUtils;
import backend.ApiServer;

/** The JS bridge as an H5 page calls it: android.postMessage(apiName, param). */
public class WebFragmentTest extends AppCase {
    ContainerActivity page;
    WebView web;

    @Before
    public void openPage() {
        page = start(ContainerActivity.class, new LinkArgs(server.url + "/h5/newcomer"));
        web = page.findViewById(R.id.web_view);
    }

    String js(String apiName, String param) {
        // The bridge is taken from the shadow WebView by its registered name. idle(0) runs before
        // the answer is returned, so main-thread effects of the call can be checked right away.
        String answer = ((WebViewHelper.JsBridge) shadowOf(web).getJavascriptInterface("android")).postMessage(apiName, param);
        idle(0);
        return answer;
    }

    String nextScreen() {
        return next().getComponent().getClassName();
    }

    void logIn() {
        // The token is registered with the test server and also saved locally. Server requests
        // then authenticate, and local logged-in checks pass.
        server.tokens.put("token1", new ApiServer.User());
        AccountUtils.saveTokenAndLogin("token1", "phone");
    }

    String clipboard() {
        // This throws if the clipboard holds no clip, so it is read only after a copy action.
        return ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // An empty log list for the tag throws IndexOutOfBoundsException, so this is called only
        // after something was logged under it.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void pageActionsOpenTheirPages() {
        // A goods action opens DetailsActivity, with PageArgs of type goodDetail carrying the
        // goodsId as pathParam and the title.
        js("pushGoodDetail", "{\"goodsId\":\"1001\",\"title\":\"耳机\"}");
        Intent detail = next();
        assertEquals(DetailsActivity.class.getName(), detail.getComponent().getClassName());
        PageArgs goods = detail.getParcelableExtra("data_key");
        assertEquals(PageType.goodDetail, goods.type);
        assertEquals("1001", goods.pathParam);
        assertEquals("耳机", goods.getTitle());
        js("pushQuickSale", "{\"startClock\":\"10\"}");
        // startClock becomes a query parameter on the server's quickSale URL, while categoryId
        // below goes into the path.
        assertEquals(server.url + "/quickSale?startClock=10", ((PageArgs) next().getParcelableExtra("data_key")).linkUrl);
        js("pushCategory", "{\"categoryId\":\"5\",\"categoryName\":\"女装\"}");
        PageArgs category = next().getParcelableExtra("data_key");
        assertEquals(server.url + "/categoryGoodList/5", category.linkUrl);
        assertEquals("女装", category.getTitle());
        // pushWebView keeps the given URL exactly as passed.
        js("pushWebView", "{\"url\":\"http://127.0.0.1/a\"}");
        assertEquals("http://127.0.0.1/a", ((LinkArgs) next().getParcelableExtra("data_key")).linkUrl);
    }

    @Test
    public void taobaoActionsGetTheGoodsShareInfo() throws InterruptedException {
        // Login comes first because these actions fetch goods info from the server. The copy
        // result arrives later, so the test waits for its toast before reading the clipboard.
        logIn();
        js("copyTaoCode", "{\"goodsId\":\"1001\"}");
        until(() -> "复制成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("￥AbC1001xyz￥", clipboard());
        js("buyTaoGood", "{\"goodsId\":\"1002\"}");
        until(() -> shadowOf(page.getApplication()).peekNextStartedActivity() != null);
        Intent buy = next();
        // Buying opens an ACTION_VIEW intent on the server's buy page for goods 1002, not an app
        // screen.
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals(server.url + "/h5/buy/1002", buy.getDataString());
    }

    @Test
    public void sharingGoodsOpensTheShareScreenOrLogin() throws InterruptedException {
        js("pushGoodShared", "{\"goodsId\":\"1001\",\"title\":\"耳机\"}");
        // Without a login, sharing leads to LoginActivity instead of the share screen.
        assertEquals(LoginActivity.class.getName(), nextScreen());
        logIn();
        // lastTime is set to -1, so the throttle has no record of the first share attempt when the
        // second one runs.
        app.share.model.ShareHelper.throttle.lastTime = -1;
        js("pushGoodShared", "{\"goodsId\":\"1001\",\"title\":\"耳机\"}");
        until(() -> shadowOf(page.getApplication()).peekNextStartedActivity() != null);
        Intent share = next();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("1001", ((ShareArgs) share.getParcelableExtra("data_key")).getGoodsId());
    }

    @Test
    public void getTokenAnswersTheDeviceParametersToTheCallback() {
        String answer = js("getToken", "{\"jscallback\":\"onToken\"}");
        assertTrue(answer.contains("\"devId\""));
        // The same JSON the bridge returns is also passed, in single quotes, to the callback named
        // by jscallback through a javascript: URL.
        assertEquals("javascript:onToken('" + answer + "')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void textAndPictureActionsWorkInPlace() {
        js("copyText", "{\"text\":\"邀请码 888888\"}");
        assertEquals("邀请码 888888", clipboard());
        js("savePictures", "{\"picUrls\":[\"" + server.url + "/files/1001.jpg\"]}");
        // The success toast is already shown while the picture is still being fetched, so the save
        // is awaited separately through the ImageUtils log.
        assertEquals("保存成功，请到相册查看", ShadowToast.getTextOfLatestToast());
        // Glide fetches the picture off the main thread; the test goes on once it is saved.
        until(() -> !ShadowLog.getLogsForTag("ImageUtils").isEmpty());
        js("statisticsEvent", "{\"event\":\"bannerClick\",\"attributes\":{\"id\":\"7\"}}");
        // The event is logged as its name followed by the attributes map.
        assertEquals("bannerClick {id=7}", lastLog("Analytics"));
        js("lookPicture", "{\"title\":\"图\",\"index\":0,\"picUrls\":[\"" + server.url + "/files/1001-1.jpg\"]}");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog's picture loads off the main thread too.
        ViewGroup pictures = ShadowDialog.getLatestDialog().findViewById(R.id.img_viewpager);
        until(() -> pictures.getChildCount() > 0 && ((ImageView) pictures.getChildAt(0)).getDrawable() != null);
        js("logForApp", "{}");
        // An unknown apiName is logged with its name and param rather than failing.
        assertEquals("未处理的jsApiName logForApp param:{}", lastLog("WebFragment"));
    }

    @Test
    public void everySavedPictureKeepsItsOwnFile() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "test");
        // The folder may already hold files from earlier saves, so only the growth is counted.
        int before = folder.exists() ? folder.list().length : 0;
        Bitmap picture = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // Eleven saves of the same bitmap in a row must give eleven new files, so quick saves do
        // not overwrite one another.
        for (int i = 0; i < 11; i++) {
            ImageUtils.saveImage(page, picture);
        }
        assertEquals(before + 11, folder.list().length);
    }

    @Test
    public void accountActionsOpenLoginFirst() {
        js("clickCashout", "{}");
        assertEquals(LoginActivity.class.getName(), nextScreen());
        js("pushLogin", "{}");
        assertEquals(LoginActivity.class.getName(), nextScreen());
        logIn();
        js("clickCashout", "{}");
        assertEquals("com.evberia.syhd.ui.mine.cash.CashOutBindingActivity", nextScreen());
    }

    @Test
    public void callsThatCannotBeCarriedOutAreLoggedAndThePageLives() {
        // These four calls lack a required field, pass a null param, or send cut-off JSON. Each
        // must be logged under the "未定义的" prefix without breaking the page.
        js("savePictures", "{}");
        js("openBrowser", "{}");
        js("statisticsEvent", null);
        js("statisticsEvent", "{\"event\":");
        assertEquals(4, ShadowLog.getLogsForTag("WebFragment").stream().filter(log -> log.msg.startsWith("未定义的")).count());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing this package makes the mqqwpa link resolve to it, so the started intent
        // targets that package.
        shadowOf(page.getPackageManager()).installPackage(qq);
        js("openBrowser", "{\"url\":\"mqqwpa://im/chat?uin=1\"}");
        assertEquals("com.tencent.mobileqq", next().getPackage());
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException when no activity
        // resolves an intent. The next link's failure is then logged under WebFragment while the
        // page stays open.
        shadowOf(page.getApplication()).checkActivities(true);
        js("openBrowser", "{\"url\":\"mqqwpa://none\"}");
        assertEquals("QQ无法打开: mqqwpa://none", lastLog("WebFragment"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void appsThatAreMissingAreToldAndClosePageGoesBack() {
        js("openBrowser", "{\"url\":\"mqqwpa://im/chat?uin=1\"}");
        // When the package the link needs is not installed, the user gets a toast instead of a
        // failed launch.
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        js("pushWeixin", "{}");
        // The toast for this action is read only after idle(2000).
        idle(2000);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        js("closePage", "{}");
        // closePage finishes the hosting activity.
        assertTrue(page.isFinishing());
    }
}
