package app.cash.amount;

import static org.junit.Assert.assertEquals;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmountInputFilterTest {

    @Test
    public void amountsKeepToDigitsOneDotTwoDecimalsAndTheIntRange() {
        assertEquals("12.34", edit("12.3", 4, 4, "4"));
        assertEquals("0.5", edit("0.", 2, 2, "5"));
        assertEquals("7", edit("123", 0, 3, "7"));
        assertEquals("2147483647", edit("214748364", 9, 9, "7"));
        // refused: letters, a second dot, a third decimal (typed or pasted, at the end or inside),
        // a digit after a lone 0, a leading dot, a value past 2147483647 wherever it is typed
        assertEquals("1", edit("1", 1, 1, "a"));
        assertEquals("1.2", edit("1.2", 3, 3, "."));
        assertEquals("", edit("", 0, 0, "1.2.3"));
        assertEquals("12.34", edit("12.34", 5, 5, "5"));
        assertEquals("1.2", edit("1.2", 3, 3, "56"));
        assertEquals("1.23", edit("1.23", 2, 2, "9"));
        assertEquals("0", edit("0", 1, 1, "5"));
        assertEquals("", edit("", 0, 0, "."));
        assertEquals("12", edit("12", 0, 0, "."));
        assertEquals("2147483647", edit("2147483647", 10, 10, "0"));
        assertEquals("1.5", edit("1.5", 0, 0, "9999999999"));
    }

    /** The text after typing or pasting source over dest[dstart, dend) through the filter. */
    static String edit(String dest, int dstart, int dend, String source) {
        CharSequence out = new AmountInputFilter().filter(source, 0, source.length(), new SpannedString(dest), dstart, dend);
        return dest.substring(0, dstart) + (out == null ? source : out) + dest.substring(dend);
    }
}
