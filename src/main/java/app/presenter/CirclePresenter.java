package app.presenter;

import com.evberia.syhd.presenter.view.ICirclePageView;
import com.lib.base.data.ApiCallback;

import java.util.ArrayList;

import app.api.ApiFactory;
import app.util2.StringUtils;

/**
 * The circle tab's search box: the server's suggestions for the typed text, and a search that
 * filters the current page by keyword.
 */
public class CirclePresenter {
    public final ICirclePageView page;

    public CirclePresenter(ICirclePageView page) {
        this.page = page;
    }

    public void loadSuggestions(String text) {
        if (StringUtils.isEmpty(text)) {
            page.hideSuggestionList();
            return;
        }
        ApiFactory.getSearchApi().getSearchAssociation(text).executeOnMain().subscribe(new ApiCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> words) {
                page.showSuggestionList(words);
            }
        });
    }

    public void search(String keyword) {
        keyword = keyword == null ? "" : keyword.trim();
        page.setKeyWord(keyword);
        page.hideSuggestionList();
        page.showSearchResult(keyword);
    }
}
