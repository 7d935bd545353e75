/*
 * Robolectric test of the clipboard offer on resume. When a BaseActivity resumes with new
 * clipboard text, a MessageDialog offers to search for it, and its positive button starts
 * SearchActivity with that text as the keyword. Resuming again with the same clipboard shows no
 * dialog, so each clipboard text is offered once.
 */
package app.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evberia.syhd.ui.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.base.BaseActivity;
import app.nav.launch.AppNavigator;
import app.nav.launch.SearchArgs;
import app.widget.dialog.MessageDialog;

@RunWith(RobolectricTestRunner.class)
public class AppEventHandlerTest {
    /**
     * An empty subclass, so whatever the test sees comes from BaseActivity alone.
     */
    public static class Page extends BaseActivity {
    }

    @Test
    public void newClipboardTextOnResumeOffersASearchOnce() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // lastTime is set to -1 before any navigation, so the checker starts with no earlier
        // launch on record.
        AppNavigator.tooFastChecker.lastTime = -1;
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "蓝牙耳机"));
        ActivityController<Page> controller = Robolectric.buildActivity(Page.class).setup();
        // Running the main looper lets the work posted on resume show the dialog before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        dialog.mPositiveButton.performClick();
        Intent search = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search keyword travels as SearchArgs under the "data_key" extra.
        assertEquals("蓝牙耳机", ((SearchArgs) search.getParcelableExtra("data_key")).keyword);

        // After the reset, getLatestDialog returns null unless a new dialog appears.
        ShadowDialog.reset();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
