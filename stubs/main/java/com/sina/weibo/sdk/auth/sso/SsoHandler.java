package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/**
 * Stand-in for the Weibo SDK 4.x sign-in handler (com.sina.weibo.sdk.auth.sso.SsoHandler, served
 * by no Maven registry). It answers as on a phone without the Weibo client: authorize ends in
 * WbAuthListener.onFailure, and no result is ever pending for authorizeCallBack.
 */
public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        listener.onFailure(new WbConnectErrorMessage("Weibo is not installed", "-1"));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
