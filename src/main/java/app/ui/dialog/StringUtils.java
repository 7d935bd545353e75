package app.ui.dialog;

public class StringUtils {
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
}
