package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's tag/alias/mobile-number operation result
 * (cn.jpush.android.api.JPushMessage); the app only hands it on.
 */
public class JPushMessage {
}
