/*
 * Declares the user-account calls under /api/user/: income, profile and current-user queries,
 * withdrawal, setting and changing the withdrawal password, and reading, adding or changing the
 * bound account. Calls that yield data return ApiRequest2, and the rest return TaskRunner.
 */
package com.evberia.syhd.api.definition;

import com.evberia.syhd.api.bean.BindAccount;
import com.evberia.syhd.api.bean.IncomeInfo;
import com.evberia.syhd.api.bean.PwdCaptchaSign;
import com.evberia.syhd.api.bean.UserCurrentBean;
import com.evberia.syhd.api.bean.UserInfoBean;
import com.evberia.syhd.api.bean.UserTransfer;

import app.api3.ApiOptions;
import app.api3.ApiRequest2;
import app.common.base.net.api.ApiService;
import app.api3.KeyValueMap;
import app.api3.ParamName;

import async.task.TaskRunner;

@ApiService("/api/user/")
public interface UserApi {

    ApiRequest2<IncomeInfo> incomeInfo();

    /**
     * amount is a boxed Double, so a null value can be passed through to the request.
     */
    ApiRequest2<UserTransfer> withdrawal(@ParamName("amount") Double amount,
                                         @ParamName("password") String password);

    /**
     * Checks a phone captcha and yields a PwdCaptchaSign result.
     */
    ApiRequest2<PwdCaptchaSign> withdrawVerifyCaptcha(@ParamName("phone") String mobile,
                                                       @ParamName("captcha") String captcha);

    /**
     * Setting and changing the password take the same sign and password parameters and differ only
     * in the method called.
     */
    TaskRunner setWithdrawPassport(@ParamName("sign") String sign, @ParamName("password") String password);

    TaskRunner modifyWithdrawPassport(@ParamName("sign") String sign, @ParamName("password") String password);

    /**
     * expTime is 1 here and on currentInfo below, against 1800 on the splash query, so these
     * results stay cached for a far shorter time.
     */
    @ApiOptions(expTime = 1)
    ApiRequest2<UserInfoBean> getUserInfo();

    @ApiOptions(expTime = 1)
    ApiRequest2<UserCurrentBean> currentInfo();

    ApiRequest2<BindAccount> getBindAccount();

    /**
     * Sends type=1 as a fixed parameter beside account, realname and sign; modifyBindAccount sends
     * the same plus the record id.
     */
    @KeyValueMap(keys = {"type"}, values = {"1"})
    TaskRunner addBindAccount(@ParamName("account") String account,
                                       @ParamName("realname") String realName,
                                       @ParamName("sign") String sign);

    @KeyValueMap(keys = {"type"}, values = {"1"})
    TaskRunner modifyBindAccount(@ParamName("id") String id,
                                          @ParamName("account") String account,
                                          @ParamName("realname") String realName,
                                          @ParamName("sign") String sign);
}
