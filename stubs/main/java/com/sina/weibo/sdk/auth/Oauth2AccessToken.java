package com.sina.weibo.sdk.auth;

/**
 * Stand-in for the Weibo SDK 4.x access token (com.sina.weibo.sdk.auth.Oauth2AccessToken); the app
 * only receives it.
 */
public class Oauth2AccessToken {
}
