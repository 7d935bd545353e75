package com.lib.base.data;

import app.account.AccountManager;
import app.error.ApiError;
import app.util2.ExceptionUtils;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one API call: onSuccess with the parsed result, or onError with the failure as an
 * ApiError. An error the subclass leaves unhandled then goes to the app-wide error policy.
 */
public abstract class ApiCallback<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public abstract void onSuccess(T t);

    public void onError(ApiError error) {
    }

    @Override
    public final void onError(Throwable e) {
        ApiError error = ExceptionUtils.toApiException(e);
        onError(error);
        AccountManager.getInstance().handleError(error);
    }
}
