/*
 * Shows the loading indicator on the action's activity when the withdrawal request is subscribed;
 * the Disposable itself is not used.
 */
package app.cash.pwd;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.ext.AppExtensionsKt;

public final class WithdrawLoadingConsumer implements Consumer<Disposable> {

    public final CashOutAction action;

    public WithdrawLoadingConsumer(CashOutAction action) {
        this.action = action;
    }

    @Override
    public final void accept(Disposable disposable) {
        AppExtensionsKt.showLoading(action.activity, true);
    }
}
