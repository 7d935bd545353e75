package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ open SDK's result listener (com.tencent.tauth.IUiListener), with
 * the callbacks the app implements.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
