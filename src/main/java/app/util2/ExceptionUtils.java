package app.util2;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.error.ApiError;
import io.reactivex.exceptions.CompositeException;

public class ExceptionUtils {
    /**
     * Looks for an ApiError in e, then in its direct cause only, then in each Throwable that a CompositeException
     * holds. Otherwise it wraps e as ApiError(-1, e). e must not be null.
     */
    public static ApiError toApiException(Throwable e) {
        if (e instanceof ApiError) {
            return ((ApiError) e);
        } else if (e.getCause() instanceof ApiError) {
            return (ApiError) e.getCause();
        } else if (e instanceof CompositeException) {
            for (Throwable inner : ((CompositeException) e).getExceptions()) {
                if (inner instanceof ApiError) {
                    return ((ApiError) inner);
                }
            }
        }
        LogUtils.d("ExceptionUtils", "cast:", e);
        return new ApiError(-1, e);
    }

    public static String getStackTraceString(Throwable tr) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.close();
        return sw.toString();
    }
}
