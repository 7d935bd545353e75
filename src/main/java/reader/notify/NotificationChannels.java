/*
 * Keeps one lazily built instance that registers a high-importance notification channel with
 * lights, vibration and sound turned off, and tags notification builders with that channel's id.
 * Both methods do nothing below Android O. On O or later, only the first createChannel call
 * registers the channel, using the context held by AppHolder, because the flag turns later calls
 * into early returns.
 */
package reader.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationChannels {

    public static class Holder {

        /**
         * Built when Holder is first initialized, which happens on the first getInstance call or
         * on any direct use of Holder.
         */
        public static final NotificationChannels instance = new NotificationChannels();

        public static NotificationChannels get() {
            return instance;
        }
    }

    public static final NotificationChannels getInstance() {
        return Holder.get();
    }

    private NotificationChannels() {
    }

    public boolean channelCreated = false;

    public void createChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (channelCreated) {
            return;
        }
        channelCreated = true;

        NotificationChannel channel = new NotificationChannel("ireader_books",
                "ireader_books",
                NotificationManager.IMPORTANCE_HIGH);

        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setVibrationPattern(new long[]{0});
        channel.setSound(null, null);
        AppHolder.context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    public void applyChannel(NotificationCompat.Builder builder) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        builder.setChannelId("ireader_books");
    }
}
