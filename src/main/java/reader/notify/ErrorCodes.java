package reader.notify;

public class ErrorCodes {

    /**
     * Code -1: the request failed before the server answered (no network, timeout, unreadable
     * reply). Such errors get the app's common network toast.
     */
    public static boolean isCommonError(int code) {
        return code == -1;
    }
}
