package com.sina.weibo.sdk.auth;

/**
 * Stand-in for the Weibo SDK 4.x sign-in listener (com.sina.weibo.sdk.auth.WbAuthListener).
 */
public interface WbAuthListener {

    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
