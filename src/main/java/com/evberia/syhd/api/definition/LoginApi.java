/*
 * Declares the login calls under /api/login/: the invite-code check, login by phone and captcha,
 * logout by token, the captcha request and union login. Calls that yield a LoginBean return
 * ApiRequest2, while logout and the captcha request return TaskRunner.
 */
package com.evberia.syhd.api.definition;

import com.evberia.syhd.api.bean.LoginBean;

import app.api3.ApiRequest2;
import app.common.base.net.api.ApiService;
import app.api3.KeyValueMap;
import app.api3.ParamName;

import async.task.TaskRunner;

@ApiService("/api/login/")
public interface LoginApi {

    ApiRequest2<LoginBean> checkInviteCode(@ParamName("code") String code, @ParamName("tempToken") String tempToken);

    ApiRequest2<LoginBean> login(@ParamName("phone") String mobile, @ParamName("captcha") String captcha,
                                 @ParamName("tempToken") String token);

    TaskRunner logout(@ParamName("token") String token);

    TaskRunner getCaptcha(@ParamName("phone") String phone, @ParamName("scene") int scene,
                          @ParamName("salt") String salt, @ParamName("sign") String sign);

    /**
     * Adds the fixed parameter source=2 beside authInfo.
     */
    @KeyValueMap(keys = {"source"}, values = {"2"})
    ApiRequest2<LoginBean> unionLogin(@ParamName("authInfo") String authInfo);

}
