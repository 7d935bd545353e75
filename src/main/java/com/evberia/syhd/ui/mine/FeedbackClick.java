/*
 * Click handler for the feedback button that only shows the feedback toast; it keeps no state, so
 * the single static instance can serve every caller.
 */
package com.evberia.syhd.ui.mine;

import app.util2.ToastUtils;

import com.evberia.syhd.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 反馈按钮点击
 */
public final class FeedbackClick extends Lambda implements Function0 {
    public static final FeedbackClick instance = new FeedbackClick();
    
    public FeedbackClick() {
        super(0);
    }
    
    @Override
    public Object invoke() {
        showFeedbackHint();
        return Unit.INSTANCE;
    }
    
    public final void showFeedbackHint() {
        ToastUtils.showStringRes(R.string.feedback_toast);
    }
}
