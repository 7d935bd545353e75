/*
 * Mirrors the length of the hidden password input into a row of text views.
 */
package app.cash.pwd;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * 显示 * 密码
 *
 */
public final class PwdTextWatcher implements TextWatcher {
    public final TextView[] views;

    public PwdTextWatcher(TextView[] views) {
        this.views = views;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each view at an index below the text length shows an asterisk and the rest go blank:
        // with six views and three characters, views 0 to 2 show "*" and 3 to 5 are empty.
        int length = s.length();
        int index = 0;
        for (TextView view : views) {
            view.setText(index < length ? "*" : "");
            ++index;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
