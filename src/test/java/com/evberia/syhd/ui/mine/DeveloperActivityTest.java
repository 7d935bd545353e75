/*
 * Checks DeveloperActivity's host and environment settings. Saving custom hosts sends the next API
 * call to the local server and changes the H5 host. Saving an empty API host with the debug
 * environment falls back to that environment's address. Clearing restores the default environment
 * and its hosts.
 */
package com.evberia.syhd.ui.mine;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.evberia.syhd.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiFactory;
import app.api3.ApiEnv;
import app.api3.ApiHosts;
import backend.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DeveloperActivityTest {
    ApiServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hostsAndEnvironmentSetWhereRequestsGoAndClearingRestoresTheDefaults() throws Exception {
        server = ApiServer.start();
        DeveloperActivity screen = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.dev_api_host)).setText(server.url);
        ((EditText) screen.findViewById(R.id.dev_h5_host)).setText(server.url + "/h5");
        screen.findViewById(R.id.dev_save).performClick();
        // The request goes through ApiFactory, so one hit on the server's path shows the saved API
        // host is in use.
        ApiFactory.getStartupApi().queryList().execute().blockingGet();
        assertEquals(1, server.hits("/api/startup/queryList"));
        // ApiHosts.getHost(1) returns the H5 host and getHost(0) returns the API host, as the
        // checks below also rely on.
        assertEquals(server.url + "/h5", ApiHosts.getHost(1));

        ((EditText) screen.findViewById(R.id.dev_api_host)).setText("");
        ((RadioGroup) screen.findViewById(R.id.dev_env)).check(R.id.dev_env_debug);
        screen.findViewById(R.id.dev_save).performClick();
        // With the API field empty, the host comes from the chosen debug environment instead of
        // the text box.
        assertEquals("http://appapi.test.store.example", ApiHosts.getHost(0));

        screen.findViewById(R.id.dev_clear).performClick();
        assertEquals(ApiEnv.getDefaultEnv(), ApiEnv.getEnv());
        assertEquals("https://appapi.store.example", ApiHosts.getHost(0));
        assertEquals("https://m.store.example", ApiHosts.getHost(1));
    }
}
