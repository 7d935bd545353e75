/*
 * Robolectric tests that drive SearchActivity against the test server AppCase supplies. open
 * builds the page with a SearchArgs extra, and each test then uses until to wait for views the
 * server fills. The tests tap ads, suggestions and history rows, then check the URL that result
 * reads from the last page the result WebView loaded. Typing fetches suggestions, a search records
 * history, and Back hides the result before the page itself can close.
 */
package com.evberia.syhd.ui.search;

import static org.junit.Assert.assertEquals;
import static com.evberia.syhd.AppCase.until;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.syhd.R;

import com.evberia.syhd.AppCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import app.nav.launch.SearchArgs;
import app.nav.launch.LinkArgs;
import app.nav.launch.WebFragment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppCase {
    /**
     * Set only by open, so each test calls open before it touches the page.
     */
    SearchActivity page;

    private void open(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("data_key", new SearchArgs("test", keyword));
        // setup runs create, start and resume, so the page's first server requests are already
        // under way when open returns.
        page = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void adsAndHotWordsShowAndTypedTextGetsTheServersSuggestions() throws Exception {
        open(null);
        ViewGroup hot = page.findViewById(R.id.hot_word_layout);
        // The hot words and the ad block are filled from server replies, so the test polls rather
        // than asserting at once.
        until(() -> hot.getChildCount() == 3 && page.findViewById(R.id.search_ad_layout).isShown());
        page.findViewById(R.id.search_double_ad_1).performClick();
        Intent ad = shadowOf(page).getNextStartedActivity();
        // The ad's target comes back as the LinkArgs under "data_key" in the started intent, with
        // the server's base URL in front of the path.
        assertEquals(server.url + "/singlePage/digital", ((LinkArgs) ad.getParcelableExtra("data_key")).linkUrl);
        EditText edit = page.findViewById(R.id.search_edit);
        edit.requestFocus();
        edit.setText("耳机");
        ListView list = page.findViewById(R.id.list_view);
        // Setting the text alone, with no search action, is enough to start the suggestion
        // request; the server answers with two rows.
        until(() -> list.getAdapter().getCount() == 2);
        // A ListView makes its row views only during layout, so without measure and layout
        // getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView row = list.getChildAt(0).findViewById(R.id.think_keyword);
        assertEquals("蓝牙耳机", row.getText().toString());
        list.getChildAt(0).findViewById(R.id.root_layout).performClick();
        // The tap's search is posted to the main looper, so the looper is drained before the
        // loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The keyword goes into the query URI-encoded, so the expected URL is built with
        // Uri.encode.
        assertEquals(server.url + "/searchResult?keyword=" + Uri.encode("蓝牙耳机"), result());
    }

    @Test
    public void searchOpensTheResultUrlAndRecordsHistory() throws Exception {
        // A keyword the page opens with is searched at once, with no suggestions over the result.
        open("纸巾");
        until(() -> page.findViewById(R.id.search_ad_layout).isShown());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // With an opening keyword the suggestion list stays hidden over the result.
        assertEquals(View.GONE, page.findViewById(R.id.pull_layout).getVisibility());
        assertEquals(server.url + "/searchResult?keyword=" + Uri.encode("纸巾"), result());
        EditText edit = page.findViewById(R.id.search_edit);
        edit.requestFocus();
        edit.setText("连衣裙");
        // This acts as the keyboard's search key, which is the path a typed search takes.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.url + "/searchResult?keyword=" + Uri.encode("连衣裙"), result());
        ViewGroup history = page.findViewById(R.id.history_word_layout);
        // The newest word comes first, and the count of 2 covers the opening keyword and the typed
        // one.
        assertEquals("连衣裙", ((TextView) history.getChildAt(0).findViewById(R.id.word)).getText().toString());
        assertEquals(2, history.getChildCount());
        // Back first cancels the search; the page stays.
        page.onBackPressed();
        // The first Back hides the result view, and the next assert shows the activity is not
        // finishing.
        assertEquals(View.GONE, page.findViewById(R.id.search_result_fragment).getVisibility());
        assertEquals(false, page.isFinishing());
        // Each row's own delete control removes one word, and delete-all removes the rest: the
        // count goes from 2 to 1, then to 0.
        history.getChildAt(0).findViewById(R.id.del_item).performClick();
        assertEquals(1, history.getChildCount());
        page.findViewById(R.id.history_delete_all).performClick();
        assertEquals(0, history.getChildCount());
    }

    /**
     * The WebFragment sits in the container R.id.web_view, and its WebView uses the same id inside
     * the fragment's view. requireView throws if that view does not exist yet. The shadow gives
     * back the last URL passed to the WebView.
     */
    private String result() {
        WebFragment web = (WebFragment) page.getSupportFragmentManager().findFragmentById(R.id.web_view);
        return shadowOf((WebView) web.requireView().findViewById(R.id.web_view)).getLastLoadedUrl();
    }
}
