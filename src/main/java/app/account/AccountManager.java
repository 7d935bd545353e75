package app.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import account.AccountUtils;
import app.error.ApiError;
import app.nav.launch.AppNavigator;
import app.plugin.ActivityPlugin;
import reader.notify.AppHolder;

/**
 * Relays the base screens' events to the ActivityPlugin the app registers at start-up.
 */
public class AccountManager {
    public static final AccountManager instance = new AccountManager();
    public ActivityPlugin plugin;

    public static AccountManager getInstance() {
        return instance;
    }

    public static void register(ActivityPlugin plugin) {
        instance.plugin = plugin;
    }

    /**
     * States: 2 start, 3 resume, 4 pause, 5 stop, 6 destroy.
     */
    public void recordState(Activity activity, int state) {
        if (plugin != null) {
            plugin.onActivityState(activity, state);
        }
    }

    public void recordResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (plugin != null) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * A screen that is the root of its task goes back to Home instead of leaving the app.
     */
    public void recordBack(Activity activity) {
        AppNavigator.openHome(activity);
    }

    /**
     * Hands an error its caller left unhandled to the app's error policy.
     */
    public void handleError(ApiError error) {
        if (plugin != null) {
            plugin.getErrorCallback().accept(error);
        }
    }

    public void logout() {
        AccountUtils.clearAccount();
    }

    public Handler getHandler() {
        return plugin != null ? plugin.getHandler() : AppHolder.handler;
    }
}
