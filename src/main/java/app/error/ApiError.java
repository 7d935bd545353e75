package app.error;

import app.util2.LogUtils;

/**
 * An API call's failure: the server's non-zero code and message, or code -1 with the exception
 * that stopped the request. A caller that deals with it calls markHandled(), so the app-wide error
 * policy (AppEventHandler) stays quiet.
 */
public class ApiError extends RuntimeException {
    public final int code;
    public final String detail;
    public boolean handled;
    public boolean showMessage;

    public ApiError(int code, String message, String detail) {
        super(message);
        this.code = code;
        this.detail = detail;
    }

    public ApiError(int code, Throwable cause) {
        super(cause == null ? "" : cause.getMessage(), cause);
        this.code = code;
        this.detail = "";
    }

    public int getCode() {
        return code;
    }

    public void markHandled() {
        handled = true;
    }

    public boolean isHandled() {
        return handled;
    }

    public boolean isShowMessage() {
        return showMessage;
    }

    public void report() {
        LogUtils.error("ApiError", code + " " + getMessage() + " " + detail);
    }
}
