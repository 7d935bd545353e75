/*
 * Checks that setHtmlText renders HTML markup as formatting rather than as visible tags, and that
 * plain text with a bare ampersand comes through unchanged.
 */
package app.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppExtensionsTest {

    @Test
    public void markupInAKeywordShowsAsFormatting() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        AppExtensionsKt.setHtmlText(view, "红<b>连衣裙</b>");
        assertEquals("红连衣裙", view.getText().toString());
        Spanned text = (Spanned) view.getText();
        // The b tag must leave at least one StyleSpan over the text, not just strip the tags.
        assertTrue(text.getSpans(0, text.length(), StyleSpan.class).length > 0);
        // A lone "&" is not a valid entity, yet it still shows as typed.
        AppExtensionsKt.setHtmlText(view, "a & b");
        assertEquals("a & b", view.getText().toString());
    }
}
