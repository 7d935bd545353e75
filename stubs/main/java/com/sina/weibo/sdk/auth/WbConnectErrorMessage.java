package com.sina.weibo.sdk.auth;

/**
 * Stand-in for the Weibo SDK 4.x sign-in error (com.sina.weibo.sdk.auth.WbConnectErrorMessage).
 */
public class WbConnectErrorMessage {
    public String errorMessage;
    public String errorCode;

    public WbConnectErrorMessage(String errorMessage, String errorCode) {
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }
}
