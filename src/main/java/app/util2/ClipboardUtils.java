/*
 * Reads and writes plain text on the system clipboard through the application context from
 * AppHolder.get(); writing also stores the MD5 of the text in preferences under a fixed key.
 */
package app.util2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import reader.notify.AppHolder;

public class ClipboardUtils {
    public static String getClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) AppHolder.get().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        String text = "";
        // Only the first clip item counts; no clip, no items or an item without text all give an
        // empty string.
        if (clip != null && clip.getItemCount() > 0) {
            CharSequence charSequence = clip.getItemAt(0).getText();
            LogUtils.d("ClipboardUtil", "getText text: " + charSequence);
            if (charSequence != null) {
                text = charSequence.toString();
            }
        }
        return text;
    }

    public static void setClipboardText(String text) {
        ClipboardManager clipboard = (ClipboardManager) AppHolder.get().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null; only the text is set.
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
        final String key = "sClipboardStr_key";
        PrefUtils.putString(key, Md5Utils.md5(text));
        LogUtils.d("ClipboardUtil", "saveText:" + text + "  " + clipboard.getText());
    }
}
