package app.callback;

/**
 * Callback without arguments.
 */
public interface VoidCallback {

    /**
     * Call this method to execute the callback.
     */
    void call();

}
