package app.cash.pwd;

import e.a.i.b_2;
import e.a.k.d_2;

import app.ext.AppExtensionsKt;

public final class WithdrawLoadingConsumer<T> implements d_2<b_2> {

    public final CashOutAction action;

    public WithdrawLoadingConsumer(CashOutAction action) {
        this.action = action;
    }

    @Override
    public final void a(b_2 it) {
        AppExtensionsKt.showLoading(action.activity, true);
    }
}
