/*
 * Declares the goods share-info call under /api/goods/, sending the id argument as thirdId.
 */
package com.evberia.syhd.api.definition;

import com.evberia.syhd.api.bean.ShareBean;

import app.api3.ApiRequest2;
import app.common.base.net.api.ApiService;
import app.api3.ParamName;

@ApiService("/api/goods/")
public interface GoodsApi {
    ApiRequest2<ShareBean> shareInfo(@ParamName("thirdId") String id);
}
