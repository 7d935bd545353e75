/*
 * Checks the share sheet built by DialogHelper.createDialog. Each of its five buttons should leave
 * ShareManager holding the platform for that button's share type. A second tap within a second of
 * the first should be dropped. The main looper clock is moved forward between taps to control that
 * window.
 */
package app.share.model;

import static com.evberia.syhd.AppCase.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.evberia.syhd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;

import app.nav.launch.DialogHelper;
import app.share.ShareApi;
import app.share.ShareManager;
import app.share.WeChatPlatform;
import app.util2.PrefUtils;

@RunWith(RobolectricTestRunner.class)

public class ShareSheetTest {
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.init(app);
        // The sheet shares to QQ only when the QQ app is there.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void buttonsShareAsTypes13452AndASecondTapWithinOneSecondIsDropped() {
        Dialog dialog = DialogHelper.createDialog(activity,
                new ShareImgInfo(Collections.singletonList("http://127.0.0.1:1/goods.png"), "好物"));
        int[] ids = {R.id.shareToWeixin, R.id.shareToFriend, R.id.shareToQQ, R.id.shareToQzone, R.id.shareToWeiboText};
        // The types pair with the ids by index: Weixin is 1, Friend 3, QQ 4, Qzone 5 and WeiboText
        // 2.
        int[] types = {1, 3, 4, 5, 2};
        View[] buttons = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            buttons[i] = dialog.findViewById(ids[i]);
        }
        ShareManager manager = ShareManager.getInstance();
        for (int i = 0; i < ids.length; i++) {
            // Moving the clock 1100 ms before each tap puts every tap outside the one-second
            // window, so none is dropped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            buttons[i].performClick();
            // The platforms are compared by kind rather than by identity, because createPlatform
            // builds a fresh instance that is never the stored one.
            assertEquals(kind(manager.createPlatform(activity, types[i])), kind(manager.getPlatform()));
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        buttons[0].performClick();
        ShareApi first = manager.getPlatform();
        // 500 ms after the first tap is inside the one-second window. The type-3 tap is therefore
        // dropped, and the same platform object must remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        buttons[1].performClick();
        assertSame(first, manager.getPlatform());
        // QQ and Qzone load the picture off the main thread; the test ends once both loads have failed.
        until(() -> ShadowLog.getLogsForTag("ShareSheet").stream().filter(log -> log.msg.matches(".*onError[45]")).count() == 2);
    }

    /** The platform's class, and for WeChat whether it posts to Moments. */
    private static String kind(ShareApi platform) {
        // WeChatPlatform serves both chat and Moments, so the class name alone would make types 1
        // and 3 look the same.
        boolean timeline = platform instanceof WeChatPlatform && ((WeChatPlatform) platform).timeline;
        return platform.getClass().getSimpleName() + (timeline ? " timeline" : "");
    }
}
