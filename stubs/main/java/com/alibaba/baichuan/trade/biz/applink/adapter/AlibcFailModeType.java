package com.alibaba.baichuan.trade.biz.applink.adapter;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's fallback when the Taobao app can't be opened
 * (com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType), with the value the app
 * uses: open the page in the phone's browser.
 */
public enum AlibcFailModeType {
    AlibcNativeFailModeJumpBROWER
}
