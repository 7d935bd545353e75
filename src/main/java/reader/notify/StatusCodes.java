package reader.notify;

public class StatusCodes {

    /**
     * Whether the code lies in the range 1 to 3.
     */
    public static boolean isValidCode(int code) {
        // True only for 1, 2 and 3; 0, negatives and 4 return false.
        return code >= 1 && code < 4;
    }

    /**
     * 是否是特殊的 code.
     */
    public static boolean isSpecialCode(int code) {
        // Only these two exact values match; every other code returns false.
        return 10001 == code || 20004 == code;
    }
}
