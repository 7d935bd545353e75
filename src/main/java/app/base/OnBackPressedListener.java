package app.base;

/**
 * Handler for backward navigation in {@link BaseActivity}.
 */
public interface OnBackPressedListener {

    /**
     * This method will be called to determine whether handle backward navigation or not.
     *
     * @return <code>true</code> to intercept backward navigation, <code>false</code> otherwise.
     */
    boolean interceptBack();

}
