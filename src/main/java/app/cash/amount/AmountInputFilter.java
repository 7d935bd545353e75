/*
 * Checks each edit to an amount field: it refuses non-digit input, a second dot, a leading dot,
 * digits after a lone 0 and a third decimal, then matches the whole resulting text against
 * amountPattern and an integer ceiling. Returning sourceText accepts the edit; returning dest's
 * replaced span keeps the old text unchanged.
 */
package app.cash.amount;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmountInputFilter implements InputFilter {

    /**
     * Accepts any run of digits and dots, including the empty string; the inserted text must match
     * it before anything else is checked.
     */
    public Pattern numberPattern = Pattern.compile("([0-9]|\\.)*");
    /** The whole text after the edit: no leading dot or 0 before a digit, one dot, 2 decimals. */
    public Pattern amountPattern = Pattern.compile("(0|[1-9][0-9]*)(\\.[0-9]{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }

        Matcher matcher = numberPattern.matcher(source);
        boolean hasDot = destText.contains(".");
        boolean isNumAndDot = matcher.matches();
        if (hasDot) {
            if (!isNumAndDot) {
                return "";
            }
            /* 小数点后不能输入“.” */
            if (".".equals(source.toString())) {
                return "";
            }
            // Distance from the dot to the edit's end: in "12.3" typing at position 4 gives diff 2
            // and is allowed, while typing at 5 in "12.34" gives 3 and is refused.
            int diff = dend - destText.indexOf(".");
            if (diff > 2) {
                return dest.subSequence(dstart, dend);
            }
        } else {
            if (!isNumAndDot) {
                return "";
            }
            if (".".equals(source.toString()) && TextUtils.isEmpty(destText)) {
                return "";
            }
            /* 首位为0，后面不能继续输入数字  */
            if (!".".equals(source.toString()) && "0".equals(destText)) {
                return "";
            }
        }
        String result = destText.substring(0, dstart) + sourceText + destText.substring(dend);
        if (!amountPattern.matcher(result).matches()) {
            return dest.subSequence(dstart, dend);
        }
        // Parsed only after the pattern passes, so parseDouble always gets a well-formed number;
        // amounts above Integer.MAX_VALUE are refused.
        double amount = Double.parseDouble(result);
        if (amount > Integer.MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }
        return sourceText;
    }
}
