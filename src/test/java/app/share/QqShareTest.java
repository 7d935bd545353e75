/*
 * Checks that sharing a link through QqShareHelper, with no QQ app installed in the Robolectric
 * package manager, ends in the listener's onFail callback.
 */
package app.share;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.share.model.ShareLinkParams;
import app.util2.PrefUtils;

@RunWith(RobolectricTestRunner.class)

public class QqShareTest {

    @Before
    public void setUp() {
        PrefUtils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void linkSharedToQqWithoutQqClientReportsFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareLinkParams params = new ShareLinkParams();
        params.targetUrl = "http://127.0.0.1/goods/1";
        params.title = "标题";
        params.summary = "摘要";
        // A one-element array lets the anonymous listener write a result the test can read. Each
        // callback marks itself: onSuccess adds 100 and onCancel adds 200 to the type, while
        // onFail stores the type as is. The expected 4 can therefore only mean onFail with share
        // type 4.
        final int[] result = {0};
        new QqShareHelper(activity).shareLink(params, new ShareListener() {
            @Override
            public void onSuccess(int shareType) {
                result[0] = 100 + shareType;
            }

            @Override
            public void onCancel(int shareType) {
                result[0] = 200 + shareType;
            }

            @Override
            public void onFail(int shareType) {
                result[0] = shareType;
            }
        });
        assertEquals(4, result[0]);
    }
}
