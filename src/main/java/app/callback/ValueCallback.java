package app.callback;

/**
 * Callback with a single argument.
 *
 * @param <T> type of the argument of this callback
 */
public interface ValueCallback<T> {

    /**
     * Call this method to execute the callback.
     *
     * @param t single argument
     */
    void accept(T t);

}
