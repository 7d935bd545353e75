/*
 * Declares the splash query under /api/startup/, with its expTime option set to 30 * 60 = 1800.
 */
package com.evberia.syhd.api.definition;

import com.evberia.syhd.api.bean.SplashBean;

import app.api3.ApiOptions;
import app.api3.ApiRequest2;
import app.common.base.net.api.ApiService;

@ApiService("/api/startup/")
public interface StartupApi {

    @ApiOptions(expTime = 30 * 60)
    ApiRequest2<SplashBean> queryList();
}
