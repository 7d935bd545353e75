/*
 * Round-trips a string, a boolean and an int through PrefUtils after init. It also checks that
 * remove makes getStringOrEmpty return "" rather than null.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)

public class PrefUtilsTest {

    @Test
    public void valuesSurviveARoundTrip() {
        // init with the application is called before any put or get.
        PrefUtils.init(RuntimeEnvironment.getApplication());
        PrefUtils.putString("k", "v");
        PrefUtils.putBoolean("agreed", true);
        PrefUtils.putInt("env", 2);
        assertEquals("v", PrefUtils.getStringOrEmpty("k"));
        assertTrue(PrefUtils.getBoolean("agreed", false));
        assertEquals(2, PrefUtils.getInt("env", 0));
        // After remove, the key reads back as "" through getStringOrEmpty.
        PrefUtils.remove("k");
        assertEquals("", PrefUtils.getStringOrEmpty("k"));
    }
}
