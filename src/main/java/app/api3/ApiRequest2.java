/*
 * Wraps an ApiEvent in an RxJava Single. On subscription it runs the blocking ApiRequest and turns
 * the response text into T. The raw string is returned when the event's type is String, and
 * otherwise Gson parses the JSON. execute subscribes on the io scheduler, and executeOnMain also
 * delivers results on the UI scheduler. warnOnUse is read when createObservable builds the Single,
 * while checkResult is read only when a result arrives.
 */
package app.api3;

import app.error.ApiError;
import app.rx.SchedulerProvider;
import app.util2.CollectionUtils;
import app.util2.GsonUtils;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.concurrent.Callable;

public class ApiRequest2<T> {
    public ApiEvent request;
    public boolean warnOnUse = false;
    public boolean checkResult = false;

    public ApiRequest2(ApiEvent request) {
        this.request = request;
    }

    public Single<T> execute() {
        return createObservable().subscribeOn(SchedulerProvider.io());
    }

    public Single<T> createObservable() {
        if (warnOnUse) {
            request.report(102);
        }
        return Single.fromCallable(new Callable<T>() {
            @Override
            public T call() throws ApiError {
                // Runs the request synchronously on the subscribing thread, which is why execute
                // moves subscription to the io scheduler.
                new ApiRequest(request).run();
                T bean = null;
                try {
                    if (request.getType().equals(String.class)) {
                        return (T) request.getResponse();
                    } else {
                        bean = GsonUtils.fromJson(request.getResponse(), request.getType());
                    }
                } catch (Exception e) {
                    // A two-character body (an empty object or list) is parsed as an empty object
                    if (request.getResponse().trim().length() != 2) throw new RuntimeException(request.getMessage(), e);
                    // Parses "{}" instead, so a body such as "[]" still yields an object of the
                    // requested type rather than an error.
                    bean = GsonUtils.fromJson("{}", request.getType());
                }
                return bean;
            }
        }).doOnSuccess(new Consumer<T>() {
            @Override
            public void accept(T bean) throws ApiError {
                // When checkResult is set, a result that CollectionUtils.isEmptyValue treats as
                // empty fails the Single with ApiError code -200, carrying the request message.
                if (checkResult && CollectionUtils.isEmptyValue(bean)) {
                    throw new ApiError(-200, "", request.getMessage());
                }
            }
        });
    }

    public Single<T> executeOnMain() {
        return execute().observeOn(SchedulerProvider.ui());
    }
}
