/*
 * Receives JPush callbacks through the SDK's JPushMessageReceiver base class. Most callbacks only
 * log their argument at error level. The tag, alias, tag-check, mobile-number and settings-check
 * callbacks pass on to the base implementation. Opening a notification starts HomeActivity with
 * the title and content under JPush's title and alert keys. Clicks on notification buttons are
 * told apart by the extra string each button carries.
 */
package com.evberia.syhd.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.evberia.syhd.ui.HomeActivity;

public class PushMessageReceiver extends JPushMessageReceiver {
    @Override
    public void onRegister(Context context, String registrationId) {
        // The registration id is only logged here; nothing in this class stores it.
        Log.e("PushMessageReceiver", "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean connected) {
        Log.e("PushMessageReceiver", "[onConnected] " + connected);
    }


    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Defers to the base class, with no handling of its own.
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e("PushMessageReceiver", "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        // Arrival, dismissal and custom messages are only logged; nothing is shown or changed
        // here.
        Log.e("PushMessageReceiver", "[onNotifyMessageArrived] " + notificationMessage);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e("PushMessageReceiver", "[onMessage] " + customMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e("PushMessageReceiver", "[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.e("PushMessageReceiver", "[onNotifyMessageOpened] " + notificationMessage);
        // Any Throwable while opening HomeActivity is logged and dropped.
        try {
            //打开自定义的Activity
            Intent i = new Intent(context, HomeActivity.class);
            // The new bundle holds only the title and content, so no other field of the message
            // reaches HomeActivity.
            Bundle bundle = new Bundle();
            bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", notificationMessage.notificationTitle);
            bundle.putString("cn.jpush.android.ALERT", notificationMessage.notificationContent);
            i.putExtras(bundle);
            // Uses the same flags as MyReceiver: NEW_TASK because the receiver context is not an
            // Activity, CLEAR_TOP to reuse an existing HomeActivity.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Throwable e) {
            Log.e("PushMessageReceiver", "[onNotifyMessageOpened] failed", e);
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e("PushMessageReceiver", "[onMultiActionClicked] 用户点击了通知栏按钮");
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //根据不同 Action 携带的 extra 字段来区分按钮
        if (nActionExtra == null) {
            // A button without this extra returns here, before equals could be called on null.
            Log.d("PushMessageReceiver", "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Only the three literal values get their own branch; any other string falls through to
        // the undefined-button log.
        if (nActionExtra.equals("my_extra1")) {
            Log.e("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // The base class runs first, then the switch state and its source code are logged.
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e("PushMessageReceiver", "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }
}
