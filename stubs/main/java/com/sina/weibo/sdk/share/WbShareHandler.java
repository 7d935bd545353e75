package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo SDK 4.x share handler (com.sina.weibo.sdk.share.WbShareHandler, served by
 * no Maven registry). As on a phone without the Weibo client, every share fails. The result comes
 * back the way the SDK returns one: shareMessage starts the sharing activity again (single top,
 * so the intent arrives in its onNewIntent) with the extra EXTRA_RESULT, and doResultIntent hands
 * an intent carrying that extra to WbShareCallback.onWbShareFail.
 */
public class WbShareHandler {
    private static final String EXTRA_RESULT = "_weibo_resp_errcode";

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Intent intent = new Intent(activity, activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_RESULT, 2);
        activity.startActivity(intent);
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent != null && intent.hasExtra(EXTRA_RESULT)) {
            callback.onWbShareFail();
        }
    }
}
