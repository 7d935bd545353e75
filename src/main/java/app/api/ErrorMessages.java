/*
 * Turns API error codes into toast text, giving an empty string for codes with no known text, and
 * tells which codes require the user to sign in again.
 */
package app.api;

public class ErrorMessages {

    public static String errorMessage(int code) {
        String result;
        switch (code) {
        default:
            result = "";
            break;
        }
        return result;
    }

    // 需要重新登录的错误
    public static boolean isAuthError(int code) {
        //noinspection RedundantIfStatement
        if (code == 11001 ||
                code == 11000 ||
                code == 11023
        ) {
            return true;
        }
        return false;
    }
}
