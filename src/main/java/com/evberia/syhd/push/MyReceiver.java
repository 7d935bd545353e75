/*
 * Handles JPush broadcasts by their action. Registration, custom messages, received notifications
 * and connection changes are only logged. An opened notification starts HomeActivity with the
 * broadcast's extras. Before the action is checked, onReceive logs bundleToString's dump of the
 * extras, one line per key, with the JSON extra expanded into one line per inner key.
 */
package com.evberia.syhd.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evberia.syhd.ui.HomeActivity;

import app.util2.LogUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // Every exception is logged and dropped, including one from a missing extras bundle. A
        // malformed broadcast therefore ends instead of crashing.
        try {
            Bundle bundle = intent.getExtras();
            // The dump is built before the action is checked, so every broadcast has its extras
            // logged, whichever branch handles it.
            LogUtils.info("JIGUANG-Example", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

            // Each comparison puts the constant first, so a broadcast with a null action falls
            // through to the unhandled branch without throwing.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.info("JIGUANG-Example", "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.info("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.info("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知");
                // getInt yields 0 when the key is absent, so a missing id logs as 0.
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtils.info("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.info("JIGUANG-Example", "[MyReceiver] 用户点击打开了通知");

                //打开自定义的Activity
                Intent i = new Intent(context, HomeActivity.class);
                // Forwards every push extra unchanged to HomeActivity.
                i.putExtras(bundle);
                // NEW_TASK is required when starting an activity from a non-Activity context;
                // CLEAR_TOP brings an existing HomeActivity forward and finishes the activities
                // above it.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // A missing flag reads as false, so it logs as disconnected.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.debug("JIGUANG-Example", "[" + MyReceiver.class.getSimpleName() + "]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.info("JIGUANG-Example", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            LogUtils.error("JIGUANG-Example", "[MyReceiver] onReceive failed - " + intent.getAction(), e);
        }

    }

    // 打印所有的 intent extra 数据
    public static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id and connection flag are read with typed getters; every other key
            // goes through bundle.get and string concatenation.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty extra string logs a warning and adds no line for that key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.warn("JIGUANG-Example", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Each inner JSON entry gets its own line under the outer key; an extra of
                        // {"a":"1","b":"2"} yields "key:cn.jpush.android.EXTRA, value: [a - 1]"
                        // and then "[b - 2]".
                        sb.append("\nkey:").append(key).append(", value: [")
                                .append(myKey).append(" - ").append(json.optString(myKey)).append("]");
                    }
                } catch (JSONException e) {
                    // The parse fails in the JSONObject constructor, before anything is appended,
                    // so bad JSON adds no lines and the loop moves on to the next key.
                    LogUtils.error("JIGUANG-Example", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.get(key));
            }
        }
        // Each entry begins with a newline, so a non-empty result starts with "\n" and an empty
        // bundle gives "".
        return sb.toString();
    }


}
