/*
 * Hosts CircleFragment with two tabs in a bare BaseActivity, types a keyword into its search box,
 * and checks that suggestions load. It then checks that the search action reloads the current
 * tab's web page with the keyword. A local ApiServer is started and saved as both the API host and
 * the H5 host, so the suggestion request and the expected URL both point at it. tearDown stops the
 * server after the test.
 */
package com.evberia.syhd.ui.circle;

import static com.evberia.syhd.AppCase.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.evberia.syhd.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api3.ApiHosts;
import app.base.BaseActivity;
import app.bridge.PageType;
import app.nav.launch.PageArgs;
import app.nav.launch.TabPageArgs;
import backend.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CircleFragmentTest {
    ApiServer server;

    /**
     * An empty subclass gives Robolectric a concrete BaseActivity to build.
     */
    public static class Host extends BaseActivity {
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchBoxShowsSuggestionsAndReloadsTheTabWithTheKeyword() throws Exception {
        server = ApiServer.start();
        // The hosts are saved before the fragment is created and attached, so its requests go to
        // this server.
        ApiHosts.saveHosts(server.url, server.url);
        CircleFragment circle = new CircleFragment();
        circle.setArgs(new TabPageArgs(new PageArgs[]{new PageArgs(PageType.extensionGoods), new PageArgs(PageType.propagandaMaterial)},
                new Integer[]{R.string.tab_name_extension_goods, R.string.tab_name_propaganda_material}, 0));
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, circle).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        EditText edit = circle.requireView().findViewById(R.id.search_edit);
        edit.setText("连衣裙");
        ListView list = circle.requireView().findViewById(R.id.list_view);
        // Waits until the suggestion list holds two entries from the server before the search
        // action is sent.
        until(() -> list.getAdapter().getCount() == 2);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword is URI-encoded and added as the keyword query parameter on the
        // extensionGoods page path of the H5 host.
        assertEquals(server.url + "/friendExtension/extensionGoods?keyword=" + Uri.encode("连衣裙"),
                shadowOf((WebView) circle.getCurFragment().requireView().findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
