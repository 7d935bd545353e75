package com.evberia.syhd.presenter.view;

import com.evberia.syhd.api.bean.AdBean;
import com.evberia.syhd.api.bean.HotWordsItemBean;

import java.util.ArrayList;

import app.nav.launch.LinkArgs;
import app.presenter.view.PageView;

/**
 * The search page as SearchPresenter drives it.
 */
public interface ISearchPageView extends PageView {
    void showSingleAd(AdBean ad);

    void showDoubleAd(ArrayList<AdBean> ads);

    void hideAd();

    void showHotWords(ArrayList<HotWordsItemBean> words);

    void showHistory(ArrayList<String> history);

    /** Shows the server's suggestions for the typed text. */
    void showPage(ArrayList<String> thinkWords);

    void hideThinkWords();

    void setKeyWord(String keyword);

    void showSearchResult(LinkArgs searchArgs);

    void hideSearchResult();
}
