/*
 * Callbacks that report a share's outcome, each one given the numeric share type.
 */
package app.share;

public interface ShareListener {

    void onSuccess(int shareType);

    void onCancel(int shareType);

    void onFail(int shareType);
}
