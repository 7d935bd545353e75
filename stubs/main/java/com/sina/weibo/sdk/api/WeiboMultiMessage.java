package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK 4.x post (com.sina.weibo.sdk.api.WeiboMultiMessage).
 */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
