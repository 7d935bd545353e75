package com.alibaba.baichuan.trade.biz.context;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's trade result
 * (com.alibaba.baichuan.trade.biz.context.AlibcTradeResult); the app only logs it.
 */
public class AlibcTradeResult {
}
