package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's notification message (cn.jpush.android.api.NotificationMessage).
 */
public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;

    @Override
    public String toString() {
        return "NotificationMessage{notificationTitle='" + notificationTitle + "', notificationContent='" + notificationContent + "'}";
    }
}
