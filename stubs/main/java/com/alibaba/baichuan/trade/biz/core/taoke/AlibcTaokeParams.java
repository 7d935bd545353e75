package com.alibaba.baichuan.trade.biz.core.taoke;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's affiliate parameters
 * (com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams); the app passes none.
 */
public class AlibcTaokeParams {
}
