package app.ui.text;

/**
 * Callbacks for changes of a piece of text.
 */
public interface TextChangeCallbacks {
    /**
     * Implemented by callers that need the whole new text or only the changed range.
     */
    public interface TextChangeListener {
        void onTextChanged(CharSequence charSequence);

        void onTextChangedRange(CharSequence charSequence, int start, int before, int count);
    }
}
