package com.alibaba.baichuan.trade.biz.login;

/**
 * Stand-in for the Alibaba Baichuan Taobao sign-in callback
 * (com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback).
 */
public interface AlibcLoginCallback {

    void onSuccess(int loginResult, String openId, String userNick);

    void onFailure(int code, String msg);
}
