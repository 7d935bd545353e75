/*
 * Checks that Robolectric creates MyApp from the manifest as the application, and that a fresh
 * SplashActivity shows its privacy dialog once the main looper has run.
 */
package com.evberia.syhd;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evberia.syhd.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsFromTheManifestAndAsksForConsent() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog is checked only after the main looper's pending tasks have run.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(splash.privacyDialog);
        assertTrue(splash.privacyDialog.isShowing());
    }
}
