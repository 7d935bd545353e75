/*
 * Reacts to app-wide activity and API events. It turns API errors into toasts or a forced return
 * to the login screen. When an activity reports state 3, it offers to search for short text found
 * on the clipboard. The clipboard check is posted to the activity's decor view and keeps an MD5 of
 * the last prompted text in preferences, so the same text is offered only once. Most other plugin
 * callbacks are left empty.
 */
package app.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.evberia.syhd.R;
import com.evberia.syhd.ui.splash.SplashActivity;

import app.api.ErrorMessages;
import app.api3.ApiEvent;
import app.callback.ValueCallback;
import app.error.ApiError;
import account.AccountUtils;
import app.nav.launch.AppNavigator;
import app.nav.launch.SearchArgs;
import app.plugin.ActivityPlugin;
import app.util2.ClipboardUtils;
import app.util2.LogUtils;
import app.util2.Md5Utils;
import app.util2.PrefUtils;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import app.widget.dialog.MessageDialog;

import reader.notify.AppHolder;
import reader.notify.ErrorCodes;

public class AppEventHandler implements ActivityPlugin {

    @Override
    public void onActivityState(Activity activity, int state) {
        switch (state) {
            case 3:
                postClipboardCheck(activity);
                break;
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onAppExit() {
    }

    @Override
    public void onApiEvent(ApiEvent event) {
    }

    @Override
    public Handler getHandler() {
        // Shares the single handler held by AppHolder rather than creating one per plugin.
        return AppHolder.handler;
    }

    @Override
    public ValueCallback<ApiError> getErrorCallback() {
        // The checks run in a fixed order. Common network errors and code 111 are dealt with even
        // if the error was already handled. Only after them does isHandled stop further
        // processing.
        return new ValueCallback<ApiError>() {
            @Override
            public void accept(ApiError apiError) {
                if (apiError == null) {
                    return;
                }
                if (ErrorCodes.isCommonError(apiError.getCode())) {
                    ToastUtils.showStringRes(R.string.net_error);
                    apiError.markHandled();
                    return;
                }
                if (111 == apiError.getCode()) {
                    // 判断当前Activity 是否存在
                    if (AppHolder.activityTracker.getCurrentActivity() == null) {
                        LogUtils.warn("update-", "------------------ Activity is null\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
                    }
                    return;
                }
                if (apiError.isHandled()) {
                    return;
                }
                // Auth errors clear the stored account first and then open login on whichever
                // activity is current.
                if (ErrorMessages.isAuthError(apiError.getCode())) {
                    AccountUtils.clearAccount();
                    AppNavigator.openLogin(AppHolder.activityTracker.getCurrentActivity());
                } else if (apiError.isShowMessage()) {
                    // When the error asks for a mapped message, an empty lookup result shows
                    // nothing. Otherwise the error's own message is shown.
                    String message = ErrorMessages.errorMessage(apiError.getCode());
                    if (StringUtils.isEmpty(message)) {
                        return;
                    }
                    ToastUtils.queueToast(message);
                }
                else {
                    ToastUtils.queueToast(apiError.getMessage());
                }

            }
        };
    }

    public final void postClipboardCheck(Activity activity) {
        // Posting to the decor view defers the clipboard read to the main thread's queue, after
        // this state callback has returned.
        activity.getWindow().getDecorView().post(() -> {
            showClipboardPrompt(activity, ClipboardUtils.getClipboardText());
        });
    }

    public final void showClipboardPrompt(Activity activity, String text) {
        if (StringUtils.isEmpty(text)) {
            return;
        }
        if (activity instanceof SplashActivity) {
            return;
        }
        // Texts over 40 characters and URLs get no prompt, so only short snippets are offered for
        // search.
        if (text.length() > 40) {
            return;
        }

        if (StringUtils.isUrl(text)) {
            return;
        }
        String clipboardKey = "sClipboardStr_key";
        String lastPromptedMd5 = PrefUtils.getStringOrEmpty(clipboardKey);
        String textMd5 = Md5Utils.md5(text);
        if (textMd5.equals(lastPromptedMd5)) {
            return;
        }

        // The hash is saved before the dialog shows, so cancelling still stops the same text from
        // being offered again. Copying different text changes the hash and prompts anew.
        PrefUtils.putString(clipboardKey, textMd5);

        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitle(R.string.clipboard_title_s);
        dialog.setMessage(text);
        dialog.setNegativeButtonCancel(R.string.action_cancel);
        dialog.setPositiveButton(R.string.clipboard_button_1_s, (dialogInterface, which) -> {
            SearchArgs args = new SearchArgs("剪贴板", text);
            AppNavigator.openSearch(activity, args);
            dialogInterface.dismiss();
        });
        dialog.show();
    }
}
