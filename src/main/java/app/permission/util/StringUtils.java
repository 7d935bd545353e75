/*
 * Whitespace-only counts as empty; isNullString also accepts the word null in any case, untrimmed,
 * so Null matches but a space before it does not.
 */
package app.permission.util;

public class StringUtils {

    /**
     * 校验字符串是否为空
     *
     * @param aString
     * @return boolean 是否为空
     */
    public static boolean isEmpty(String aString) {
        return aString == null || aString.trim().length() == 0;
    }

    public static boolean isNullString(String aString) {
        boolean isNull = isEmpty(aString);
        return !isNull ? aString.equalsIgnoreCase("null") : isNull;
    }


}
