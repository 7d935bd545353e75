package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Stand-in for the JPush SDK's callback receiver (cn.jpush.android.service.JPushMessageReceiver,
 * served by no Maven registry). It receives the ACTION_RECEIVE_MESSAGE broadcast
 * (cn.jpush.android.intent.RECEIVE_MESSAGE) and calls one callback, chosen by the string extra
 * EXTRA_TYPE; the other extras carry the values:
 * <ul>
 * <li>"register": onRegister with EXTRA_REGISTRATION_ID;</li>
 * <li>"connected": onConnected with EXTRA_CONNECTED;</li>
 * <li>"message": onMessage with a CustomMessage of EXTRA_TITLE and EXTRA_MESSAGE;</li>
 * <li>"notification_arrived", "notification_opened", "notification_dismissed":
 * onNotifyMessageArrived / Opened / Dismiss with a NotificationMessage of EXTRA_TITLE and
 * EXTRA_MESSAGE;</li>
 * <li>"command": onCommandResult with a CmdMessage of EXTRA_CMD, EXTRA_ERROR_CODE and
 * EXTRA_MESSAGE;</li>
 * <li>"tag", "check_tag", "alias", "mobile_number": onTagOperatorResult,
 * onCheckTagOperatorResult, onAliasOperatorResult, onMobileNumberOperatorResult with a
 * JPushMessage;</li>
 * <li>"multi_action": onMultiActionClicked with the intent itself;</li>
 * <li>"settings_check": onNotificationSettingsCheck with EXTRA_CONNECTED (notifications on) and
 * EXTRA_SOURCE.</li>
 * </ul>
 * Other types are ignored. The callbacks do nothing here; subclasses override them.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_CONNECTED = "connected";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CMD = "cmd";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_SOURCE = "source";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String type = intent.getStringExtra(EXTRA_TYPE);
        if (type == null) {
            return;
        }
        switch (type) {
            case "register":
                onRegister(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
                break;
            case "connected":
                onConnected(context, intent.getBooleanExtra(EXTRA_CONNECTED, false));
                break;
            case "message":
                CustomMessage custom = new CustomMessage();
                custom.title = intent.getStringExtra(EXTRA_TITLE);
                custom.message = intent.getStringExtra(EXTRA_MESSAGE);
                onMessage(context, custom);
                break;
            case "notification_arrived":
                onNotifyMessageArrived(context, notification(intent));
                break;
            case "notification_opened":
                onNotifyMessageOpened(context, notification(intent));
                break;
            case "notification_dismissed":
                onNotifyMessageDismiss(context, notification(intent));
                break;
            case "command":
                CmdMessage cmd = new CmdMessage();
                cmd.cmd = intent.getIntExtra(EXTRA_CMD, 0);
                cmd.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
                cmd.msg = intent.getStringExtra(EXTRA_MESSAGE);
                onCommandResult(context, cmd);
                break;
            case "tag":
                onTagOperatorResult(context, new JPushMessage());
                break;
            case "check_tag":
                onCheckTagOperatorResult(context, new JPushMessage());
                break;
            case "alias":
                onAliasOperatorResult(context, new JPushMessage());
                break;
            case "mobile_number":
                onMobileNumberOperatorResult(context, new JPushMessage());
                break;
            case "multi_action":
                onMultiActionClicked(context, intent);
                break;
            case "settings_check":
                onNotificationSettingsCheck(context, intent.getBooleanExtra(EXTRA_CONNECTED, false), intent.getIntExtra(EXTRA_SOURCE, 0));
                break;
            default:
                break;
        }
    }

    private static NotificationMessage notification(Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = intent.getStringExtra(EXTRA_TITLE);
        message.notificationContent = intent.getStringExtra(EXTRA_MESSAGE);
        return message;
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean connected) {
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onCommandResult(Context context, CmdMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }
}
