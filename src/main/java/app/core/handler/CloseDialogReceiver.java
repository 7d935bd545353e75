package app.core.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import reader.notify.AppHolder;

/**
 * Hears the system close its dialogs; when that is because the Home or recent-apps key was
 * pressed, the app is no longer in the foreground.
 */
public class CloseDialogReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason) || "recentapps".equals(reason)) {
            AppHolder.app.setForeground(false);
        }
    }
}
