package app.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import app.api3.ApiEvent;
import app.callback.ValueCallback;
import app.error.ApiError;

/**
 * The app's hook into the base screens: AccountManager hands it activity states and results and
 * the API errors that callers leave unhandled.
 */
public interface ActivityPlugin {

    void onActivityState(Activity activity, int state);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityCreated(Activity activity);

    void onAppExit();

    void onApiEvent(ApiEvent event);

    Handler getHandler();

    ValueCallback<ApiError> getErrorCallback();
}
