/*
 * Handles the withdrawal response: success opens the result screen with the returned transfer,
 * closes the dialog, hides the loading indicator and finishes the activity; an error only hides
 * the loading indicator, leaving the dialog open.
 */
package app.cash.pwd;

import com.evberia.syhd.api.bean.UserTransfer;

import app.ext.AppExtensionsKt;
import app.nav.launch.AppNavigator;
import com.lib.base.data.ApiCallback;
import app.error.ApiError;

public final class WithdrawResultObserver extends ApiCallback<UserTransfer> {

    public final CashOutAction action;

    public WithdrawResultObserver(CashOutAction action) {
        this.action = action;
    }

    @Override
    public void onSuccess(UserTransfer transfer) {
        AppNavigator.openCashOutResult(action.activity, transfer);
        PwdInputViewHolder.closeDialog(action.holder);
        AppExtensionsKt.dismissLoading(action.activity);
        action.activity.finish();
    }

    @Override
    public void onError(ApiError error) {
        AppExtensionsKt.dismissLoading(action.activity);
    }
}
