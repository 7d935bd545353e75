package com.evberia.syhd.presenter.view;

import java.util.List;

/**
 * The circle tab's search box as CirclePresenter drives it.
 */
public interface ICirclePageView {
    void setKeyWord(String keyword);

    void showSuggestionList(List<String> list);

    void hideSuggestionList();

    void showSearchResult(String keyword);
}
