package com.alibaba.baichuan.trade.biz.login;

/**
 * Stand-in for the Alibaba Baichuan Taobao sign-in (com.alibaba.baichuan.trade.biz.login.AlibcLogin,
 * served by no Maven registry). There is no Taobao sign-in service in this build, so showLogin
 * never signs a user in: it reports a failure.
 */
public class AlibcLogin {
    private static final AlibcLogin instance = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return instance;
    }

    public void showLogin(AlibcLoginCallback callback) {
        callback.onFailure(-1, "Taobao sign-in not in this build");
    }
}
