package app.util2;

public class StringUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Blank strings and the literal "null" in any case, such as "NULL", count as null.
     */
    public static boolean isNullString(String s) {
        boolean isNullString = isBlank(s);
        if (!isNullString) {
            isNullString = s.equalsIgnoreCase("null");
        }

        return isNullString;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Cuts text to at most max characters; null gives "".
     */
    public static String truncate(String str, int max) {
        str = nullToEmpty(str);
        return str.length() <= max ? str : str.substring(0, max);
    }

    /**
     * Null-safe text for building ids and log lines.
     */
    public static String sanitize(String str) {
        return nullToEmpty(str);
    }

    public static boolean isUrl(String str) {
        return str != null && str.trim().matches("(?i)^(https?|ftp)://\\S+$");
    }

    /**
     * The share of total that progress is, as a whole percentage such as "45%".
     */
    public static String formatProgress(int progress, int total) {
        return (total <= 0 ? 0 : (int) (progress * 100L / total)) + "%";
    }
}
