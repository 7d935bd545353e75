/*
 * Declares the search calls under /api/search/: hot words, suggestions for the query text q, and
 * ad info.
 */
package com.evberia.syhd.api.definition;

import com.evberia.syhd.api.bean.AdListBean;
import com.evberia.syhd.api.bean.HotWordsItemBean;

import app.api3.ApiRequest2;
import app.common.base.net.api.ApiService;
import app.api3.ParamName;

import java.util.ArrayList;

@ApiService("/api/search/")
public interface SearchApi {

    ApiRequest2<ArrayList<HotWordsItemBean>> hotWords();

    /**
     * Yields plain strings, one per suggestion for q.
     */
    ApiRequest2<ArrayList<String>> getSearchAssociation(@ParamName("q") String q);

    ApiRequest2<AdListBean> adsInfo();
}
