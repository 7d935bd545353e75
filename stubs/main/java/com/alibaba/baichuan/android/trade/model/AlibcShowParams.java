/*
 * Holds page-opening settings in public fields, which the setters assign; AlibcTrade.openByUrl
 * reads nativeOpenFailedMode directly.
 */
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's page-opening settings
 * (com.alibaba.baichuan.android.trade.model.AlibcShowParams).
 */
public class AlibcShowParams {
    public OpenType openType;
    public String clientType;
    public AlibcFailModeType nativeOpenFailedMode;

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setNativeOpenFailedMode(AlibcFailModeType mode) {
        this.nativeOpenFailedMode = mode;
    }
}
