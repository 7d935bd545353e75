package com.alibaba.baichuan.android.trade.callback;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's set-up callback
 * (com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback).
 */
public interface AlibcTradeInitCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
