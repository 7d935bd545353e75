/*
 * Sends two broadcasts for an opened push notification. One uses the NOTIFICATION_OPENED action;
 * the other uses JPushMessageReceiver's receive-message action with type notification_opened. Each
 * must start HomeActivity with the title and content under the first form's extra keys and with
 * exactly the NEW_TASK and CLEAR_TOP flags. The test also checks that PushService is declared in
 * the manifest.
 */
package com.evberia.syhd.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.evberia.syhd.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.service.JPushMessageReceiver;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void openedNotificationOpensHomeWithItsExtras() throws Exception {
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "标题")
                .putExtra("cn.jpush.android.ALERT", "内容"));
        assertOpensHome();
        // This form carries its title and message under different keys. Home must still receive
        // them under the same extra names as before.
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .putExtra(JPushMessageReceiver.EXTRA_TYPE, "notification_opened")
                .putExtra(JPushMessageReceiver.EXTRA_TITLE, "标题")
                .putExtra(JPushMessageReceiver.EXTRA_MESSAGE, "内容"));
        assertOpensHome();
        // getServiceInfo throws NameNotFoundException when the service is not declared, so a
        // normal return shows it is registered.
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, PushService.class), 0));
    }

    void assertOpensHome() {
        // Broadcast delivery runs through the main looper, so the looper is idled before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("标题", home.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
        assertEquals("内容", home.getStringExtra("cn.jpush.android.ALERT"));
        // assertEquals on the whole flag value requires exactly these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }
}
