/*
 * Declares the ads call under /api/ads/; queryPopUp adds the fixed parameter position=1.
 */
package com.evberia.syhd.api.definition;

import com.evberia.syhd.api.bean.AdBean;

import app.api3.ApiRequest2;
import app.common.base.net.api.ApiService;
import app.api3.KeyValueMap;

@ApiService("/api/ads/")
public interface AdsApi {

    @KeyValueMap(keys = {"position"}, values = {"1"})
    ApiRequest2<AdBean> queryPopUp();
}
