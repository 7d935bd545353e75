package com.common.base.request;

import app.account.AccountManager;
import app.error.ApiError;
import app.util2.ExceptionUtils;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * Observer of an API call that has no result: onSuccess when it completes, or onError with the
 * failure as an ApiError. An error the subclass leaves unhandled then goes to the app-wide error
 * policy.
 */
public abstract class RequestCallback implements CompletableObserver {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public final void onComplete() {
        onSuccess();
    }

    public abstract void onSuccess();

    public void onError(ApiError error) {
    }

    @Override
    public final void onError(Throwable e) {
        ApiError error = ExceptionUtils.toApiException(e);
        onError(error);
        AccountManager.getInstance().handleError(error);
    }
}
