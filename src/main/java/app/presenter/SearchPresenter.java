/*
 * Drives the search page. loadData shows the saved history and requests hot words and ads.
 * loadSuggestion fetches suggestions while the user types, and search records the keyword and
 * opens the result page. History is a JSON list of strings in preferences under HISTORY_KEY,
 * newest first, with at most HISTORY_SIZE entries. Every change goes through saveHistory, which
 * also refreshes the page's history list.
 */
package app.presenter;

import android.net.Uri;

import com.evberia.syhd.api.bean.AdListBean;
import com.evberia.syhd.api.bean.HotWordsItemBean;
import com.evberia.syhd.presenter.view.ISearchPageView;
import com.google.gson.reflect.TypeToken;
import com.lib.base.data.ApiCallback;
import com.zydm.base.statistics.analytics.Analytics;

import java.util.ArrayList;

import app.api.ApiFactory;
import app.bridge.PageType;
import app.nav.launch.PageArgs;
import app.util2.GsonUtils;
import app.util2.PrefUtils;
import app.util2.StringUtils;

/**
 * The search page: hot words, ads and the search history (kept in prefs, newest first), the
 * server's suggestions for the typed text, and a search that shows the result page.
 */
public class SearchPresenter extends Presenter<ISearchPageView> {
    public static final String HISTORY_KEY = "search_history";
    public static final int HISTORY_SIZE = 10;

    public SearchPresenter(ISearchPageView page) {
        super(page);
    }

    @Override
    public void loadData(boolean refresh) {
        // History is read locally and shown at once, before either network request answers.
        page.showHistory(getHistory());
        ApiFactory.getSearchApi().hotWords().executeOnMain().subscribe(new ApiCallback<ArrayList<HotWordsItemBean>>() {
            @Override
            public void onSuccess(ArrayList<HotWordsItemBean> words) {
                page.showHotWords(words);
            }
        });
        ApiFactory.getSearchApi().adsInfo().executeOnMain().subscribe(new ApiCallback<AdListBean>() {
            @Override
            public void onSuccess(AdListBean ads) {
                // The ad layout depends on the count. A null or empty list hides the ad area, one
                // ad uses the single layout, and two or more use the double layout with the whole
                // list.
                if (ads.list == null || ads.list.isEmpty()) {
                    page.hideAd();
                } else if (ads.list.size() == 1) {
                    page.showSingleAd(ads.list.get(0));
                } else {
                    page.showDoubleAd(ads.list);
                }
            }
        });
    }

    /**
     * Empty text (a cancelled search) hides the suggestions and the result page.
     */
    public void loadSuggestion(String text) {
        if (StringUtils.isEmpty(text)) {
            page.hideThinkWords();
            page.hideSearchResult();
            return;
        }
        ApiFactory.getSearchApi().getSearchAssociation(text).executeOnMain().subscribe(new ApiCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> words) {
                page.showPage(words);
            }
        });
    }

    /**
     * source says where the keyword came from.
     */
    public void search(String keyword, String source) {
        // Null becomes empty and surrounding spaces are trimmed. A blank keyword therefore returns
        // before analytics, history or the page are touched.
        keyword = keyword == null ? "" : keyword.trim();
        if (StringUtils.isEmpty(keyword)) {
            return;
        }
        Analytics.getInstance().search(source);
        page.setKeyWord(keyword);
        page.hideThinkWords();
        ArrayList<String> history = getHistory();
        // Removing first and then inserting at 0 moves a repeated keyword to the front instead of
        // storing it twice. For example, history [a, b, c] and a search for b gives [b, a, c].
        history.remove(keyword);
        history.add(0, keyword);
        // Drops the oldest entries from the end until at most HISTORY_SIZE (10) remain. With ten
        // stored, an eleventh new keyword pushes out the last one.
        while (history.size() > HISTORY_SIZE) {
            history.remove(history.size() - 1);
        }
        saveHistory(history);
        // The trimmed keyword is URL-encoded into the query, so "red shoes" becomes
        // keyword=red%20shoes.
        page.showSearchResult(new PageArgs(PageType.searchResult, null, "keyword=" + Uri.encode(keyword), null));
    }

    public void clearHistory() {
        saveHistory(new ArrayList<>());
    }

    public void deleteHistory(String keyword) {
        // List.remove drops only the first equal entry. History written by search never holds the
        // same keyword twice, so that is the only copy.
        ArrayList<String> history = getHistory();
        history.remove(keyword);
        saveHistory(history);
    }

    public ArrayList<String> getHistory() {
        // If parsing gives null, an empty list is returned instead. Callers can therefore always
        // add to or remove from the result.
        ArrayList<String> history = GsonUtils.safeFromJson(PrefUtils.getStringOrEmpty(HISTORY_KEY), new TypeToken<ArrayList<String>>() {
        }.getType());
        return history == null ? new ArrayList<>() : history;
    }

    /**
     * Stores and shows in one step, so the page's list matches what is saved.
     */
    public void saveHistory(ArrayList<String> history) {
        PrefUtils.putString(HISTORY_KEY, GsonUtils.toJson(history));
        page.showHistory(history);
    }
}
