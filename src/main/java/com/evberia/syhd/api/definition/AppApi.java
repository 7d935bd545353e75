/*
 * Declares the upgrade call under /api/app/, sending the given version code as versionCode.
 */
package com.evberia.syhd.api.definition;

import com.evberia.syhd.api.bean.UpdateInfoBean;

import app.api3.ApiRequest2;
import app.common.base.net.api.ApiService;
import app.api3.ParamName;

@ApiService("/api/app/")
public interface AppApi {

    ApiRequest2<UpdateInfoBean> upgrade(@ParamName("versionCode") int versionCode);
}
