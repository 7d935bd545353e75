package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's custom (in-app) message (cn.jpush.android.api.CustomMessage).
 */
public class CustomMessage {
    public String title;
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{title='" + title + "', message='" + message + "'}";
    }
}
