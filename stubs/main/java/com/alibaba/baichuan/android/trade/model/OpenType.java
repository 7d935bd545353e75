package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's page-opening mode
 * (com.alibaba.baichuan.android.trade.model.OpenType), with the value the app uses.
 */
public enum OpenType {
    Auto
}
