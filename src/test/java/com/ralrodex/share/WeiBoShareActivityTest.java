/*
 * Robolectric tests of sharing a picture through ShareManager, with every result collected as
 * strings by one listener. share asks for a Weibo share from a plain activity, and the test then
 * builds the WeiBoShareActivity that the request started. The tests check that the picture is
 * fetched once, that the result reaches the listener once, and that the share page finishes,
 * including after a background trip and when the picture cannot load. One test also checks types 4
 * and 5, where a failed picture does not finish the activity that asked for the share.
 */
package com.ralrodex.share;

import static com.evberia.syhd.AppCase.await;
import static com.evberia.syhd.AppCase.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.share.ShareListener;
import app.share.ShareManager;
import app.share.model.ShareImageParams;
import backend.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class WeiBoShareActivityTest {
    /**
     * Each result is stored as its kind plus the share type, for example "fail 2" for a failed
     * type 2 share.
     */
    final List<String> results = new ArrayList<>();
    final ShareListener listener = new ShareListener() {
        public void onSuccess(int type) {
            results.add("success " + type);
        }

        public void onCancel(int type) {
            results.add("cancel " + type);
        }

        public void onFail(int type) {
            results.add("fail " + type);
        }
    };

    @Test
    public void sharesThePlatformsPictureAndTheResultReachesTheListener() throws Exception {
        ApiServer server = ApiServer.start();
        ActivityController<WeiBoShareActivity> page = share(server.url + "/files/1001.jpg");
        // The Weibo stand-in answers as a phone without the Weibo app: the share fails.
        page.newIntent(await(() -> shadowOf(page.get()).getNextStartedActivity()));
        server.stop();
        // The picture was requested from the server exactly once.
        assertEquals(1, server.hits("/files/1001.jpg"));
        assertEquals(List.of("fail 2"), results);
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void comingBackFromTheShareScreenDoesNotShareAgain() throws Exception {
        ApiServer server = ApiServer.start();
        ActivityController<WeiBoShareActivity> page = share(server.url + "/files/1001.jpg");
        Intent result = await(() -> shadowOf(page.get()).getNextStartedActivity());
        // The reply comes in newIntent during a full background cycle, as it would when the user
        // comes back from the share screen.
        page.pause().stop().restart().start().newIntent(result).resume();
        // Gives a second share start time to appear; the asserts after it require that none came
        // and that one result was reported.
        until(() -> shadowOf(page.get()).peekNextStartedActivity() != null);
        server.stop();
        assertNull(shadowOf(page.get()).getNextStartedActivity());
        assertEquals(List.of("fail 2"), results);
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void pictureThatDoesNotLoadIsAFailure() {
        // Nothing is expected to serve a picture at this address, so loading fails.
        ActivityController<WeiBoShareActivity> page = share("http://127.0.0.1:1/none.jpg");
        until(() -> !results.isEmpty());
        assertEquals(List.of("fail 2"), results);
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void pictureThatDoesNotLoadIsAQqOrQzoneFailureAndTheAppLives() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int type : new int[]{4, 5}) {
            ShareManager.getInstance().share(activity, type, new ShareImageParams("http://127.0.0.1:1/none.jpg"), listener);
            // Each pass waits for one more result: after type 4 there is one, and after type 5
            // there are two.
            until(() -> results.size() == type - 3);
        }
        assertEquals(List.of("fail 4", "fail 5"), results);
        // These share types report the failure without finishing the activity that asked for the
        // share.
        assertFalse(activity.isFinishing());
    }

    /** Shares the picture to Weibo and opens the page the platform starts. */
    private ActivityController<WeiBoShareActivity> share(String url) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareImageParams picture = new ShareImageParams(url);
        picture.msg = "好物";
        ShareManager.getInstance().share(activity, 2, picture, listener);
        // ShareManager starts the Weibo share page from the calling activity, and its intent is
        // reused here to build that page.
        Intent open = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(WeiBoShareActivity.class, open).setup();
    }
}
