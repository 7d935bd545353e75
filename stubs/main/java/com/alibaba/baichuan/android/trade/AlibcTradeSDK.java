package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's set-up (com.alibaba.baichuan.android.trade.
 * AlibcTradeSDK, served by no Maven registry). This build has no trade service to set up, so
 * asyncInit reports a failure.
 */
public class AlibcTradeSDK {

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        callback.onFailure(-1, "trade SDK not in this build");
    }
}
