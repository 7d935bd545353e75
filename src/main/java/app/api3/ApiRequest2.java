package app.api3;

import app.error.ApiError;
import app.rx.SchedulerProvider;
import app.util2.CollectionUtils;
import app.util2.GsonUtils;

import java.util.concurrent.Callable;

public class ApiRequest2<T> {
    public ApiEvent request;
    public boolean warnOnUse = false;
    public boolean checkResult = false;

    public ApiRequest2(ApiEvent request) {
        this.request = request;
    }

    public e.a.e_2<T> execute() {
        return createObservable().b(SchedulerProvider.io());
    }

    public e.a.e_2<T> createObservable() {
        if (warnOnUse) {
            // When warnOnUse is set, code 102 is reported on every call to createObservable,
            // before any request runs.
            request.report(102);
        }
        return e.a.e_2.b(new Callable<T>() {
            @Override
            public T call() throws ApiError {
                // The request runs inside call(), and only afterwards are its response and type
                // read.
                new ApiRequest(request).run();
                T bean = null;
                try {
                    // A String result skips JSON parsing and returns the raw response body.
                    if (request.getType().equals(String.class)) {
                        return (T) request.getResponse();
                    } else {
                        bean = (T) GsonUtils.fromJson(request.getResponse(), request.getType());
                    }
                } catch (Exception e) {
                    // A two-character body (an empty object or list) is parsed as an empty object
                    if (request.getResponse().trim().length() != 2) throw new RuntimeException(request.getMessage(), e);
                    bean = (T) GsonUtils.fromJson("{}", request.getType());
                }
                return bean;
            }
        }).c(new e.a.k.d_2<T>() {
            @Override
            public void a(T bean) throws ApiError {
                // With checkResult set, an empty bean fails with ApiError code -200.
                if (checkResult && CollectionUtils.isEmptyValue(bean)) {
                    throw new ApiError(-200, "", request.getMessage());
                }
            }
        });
    }

    public e.a.e_2<T> executeOnMain() {
        return execute().a(SchedulerProvider.ui());
    }
}
