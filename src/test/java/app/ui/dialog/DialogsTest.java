/*
 * Covers DialogHelper and PermissionUtils. The privacy consent given on one SplashActivity must be
 * read by the next one. Dialog buttons must report fixed result codes. A permission request must
 * go through PermissionActivity and report to its callback, or show a tip dialog when there is
 * none. The rows of the tip must keep their set top margins. Callbacks collect into the results
 * list, and idle runs pending main-looper work before each check.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evberia.syhd.MyApp;
import com.evberia.syhd.R;
import com.evberia.syhd.ui.splash.PermissionActivity;
import com.evberia.syhd.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit creates a new instance for each test, so each test starts with an empty list.
     */
    List<Object> results = new ArrayList<>();

    @Test
    public void consentThePrivacyDialogStoresIsWhatTheNextStartReads() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        // Accepting the dialog stores the consent. The second SplashActivity reads it and opens no
        // dialog, which leaves privacyDialog null.
        first.privacyDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        assertNull(next.privacyDialog);
    }

    @Test
    public void buttonsGiveTheirCodesInTwoAndThreeButtonDialogs() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DialogHelper helper = new DialogHelper();
        helper.setResultCallback((state, data) -> results.add(state));
        String[] two = {"pos", "neg"};
        for (String text : two) {
            // showDialog takes the negative text before the positive one. Tapping "pos" and then
            // "neg" adds 11 and then 12.
            helper.showDialog(activity, new FrameLayout(activity), "t", "neg", "pos", true);
            click(helper, text);
        }
        String[] three = {"pos", "msg", "neg"};
        for (String text : three) {
            // In the three-button dialog, "pos" gives 11, "msg" gives 12 and "neg" gives 13. The
            // taps in order pos, msg, neg therefore add 11, 12, 13.
            helper.showConfirmDialog(activity, new FrameLayout(activity), "t", "msg", "neg", "pos", true, true);
            click(helper, text);
        }
        helper.showConfirmDialog(activity, new FrameLayout(activity), "t", "msg", "neg", "pos", true, true);
        // Cancelling without a button is expected to report 1, a code no button uses.
        helper.dialog.cancel();
        idle();
        // The trace is two-button pos and neg (11, 12), then three-button pos, msg and neg (11,
        // 12, 13), then the cancel (1).
        assertEquals(List.of(11, 12, 11, 12, 13, 1), results);
    }

    @Test
    public void permissionRequestReportsDeniedAndGrantedThroughItsCallback() {
        Application app = RuntimeEnvironment.getApplication();
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        // The same flow runs twice: first the answer is a denial, then a grant.
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            // The request does not ask for the permission directly. It starts PermissionActivity
            // with an intent, which the next line picks up.
            PermissionUtils.requestPermissionsWithCallback(phone, 0, results::add);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
            PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            assertEquals(phone[0], asked.requestedPermissions[0]);
            // The grant is also recorded in the shadow app, so a later check finds the permission
            // held.
            if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(phone);
            // The answer is delivered by calling the activity's handler directly, with the request
            // code the activity itself used.
            screen.onRequestPermissionsResult(asked.requestCode, phone, new int[]{answer});
            assertTrue(screen.isFinishing());
            // Clearing the started intents keeps the next round, and the final null check, from
            // seeing this round's launch.
            shadowOf(app).clearNextStartedActivities();
        }
        // With the permission now held, the request reports true at once and starts no activity.
        PermissionUtils.requestPermissionsWithCallback(phone, 0, results::add);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The values come from the denial (false), the grant (true) and the request for a
        // permission already held (true).
        assertEquals(List.of(false, true, true), results);
    }

    @Test
    public void denialWithoutACallbackShowsTheTipOverTheCurrentScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Tracking a live activity gives the tip a current screen to appear over.
        MyApp.getInstance().track(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        // pendingDialog is static and can remain from an earlier test. Clearing it means the
        // assertion sees only this test's dialog.
        PermissionUtils.pendingDialog = null;
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        // A null callback is what makes a denial show the tip instead of reporting a result.
        PermissionUtils.requestPermissionsWithCallback(phone, 0, null);
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, phone, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(PermissionUtils.pendingDialog.isShowing());
    }

    @Test
    public void permissionTipRowsKeepTheirOwnMargins() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PermissionUtils.pendingDialog = null;
        PermissionUtils.showPermissionTip(activity, PermissionUtils.requiredPermissions, null);
        idle();
        // Finds the view showing the phone-state permission name and takes its parent, the
        // container whose children are checked.
        LinearLayout rows = (LinearLayout) find(PermissionUtils.pendingDialog, activity.getString(R.string.permissions_name_phone_state)).getParent();
        int gap = activity.getResources().getDimensionPixelOffset(R.dimen.row_dimen_24);
        // These are the expected top margins of the container's first five children. Only the
        // third and fifth have the row_dimen_24 gap.
        int[] margins = {0, 0, gap, 0, gap};
        for (int i = 0; i < margins.length; i++) {
            assertEquals(margins[i], ((LinearLayout.LayoutParams) rows.getChildAt(i).getLayoutParams()).topMargin);
        }
    }

    static View find(DialogHelper helper, String text) {
        ArrayList<View> found = new ArrayList<>();
        helper.dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches by substring, ignoring case, and get(0) takes the first match
        // in traversal order. If nothing matches, get(0) throws IndexOutOfBoundsException.
        return found.get(0);
    }

    static void click(DialogHelper helper, String text) {
        // The first idle lets the dialog appear before the search. The second lets the click's
        // posted effects run before the caller checks results.
        idle();
        find(helper, text).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
