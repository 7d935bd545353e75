/*
 * Watches connectivity and external-storage broadcasts and reports each as an integer state to one
 * callback. The constructor registers the receiver right away, so events can arrive as soon as
 * construction ends. A connectivity change is reclassified by querying the active network, while
 * media events map straight to a state. The query methods answer network and storage checks on
 * demand, apart from the broadcast path.
 */
package app.download.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.util.ExternalStorage;
import app.util.NetworkUtils;

public class ConnectivityReceiver extends BroadcastReceiver implements ConnectivityListener {

    public Context context;
    public ConnectionCallback callback;

    public ConnectivityReceiver(Context context, ConnectionCallback callback) {
        this.context = context;
        this.callback = callback;
        registerReceivers(context);
    }

    public final void registerReceivers(Context context) {
        context.registerReceiver(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        IntentFilter filter = new IntentFilter("android.intent.action.MEDIA_EJECT");
        filter.addAction("android.intent.action.MEDIA_MOUNTED");
        // Media broadcasts carry file-scheme data, so without this scheme the filter would not
        // match them.
        filter.addDataScheme("file");
        context.registerReceiver(this, filter);
    }

    public final boolean isNetworkConnected() {
        return NetworkUtils.isConnected(context);
    }

    @Override
    public boolean isAvailable(boolean allowMobileNet) {
        // && binds tighter than ||, so wifi alone is enough and mobile counts only when
        // allowMobileNet is true; with no network the result is false.
        return isWifiNetwork() || isMobileNetwork() && allowMobileNet;
    }

    @Override
    public boolean isMobileNetwork() {
        return NetworkUtils.isMobile(context);
    }

    @Override
    public boolean isAvailableWithStorage(boolean allowMobileNet) {
        return isAvailable(allowMobileNet) && isExternalStorageMounted();
    }

    @Override
    public boolean isExternalStorageMounted() {
        return ExternalStorage.isMounted();
    }

    public final boolean isWifiNetwork() {
        return NetworkUtils.isWifi(context);
    }

    // 1001: wifi, 1002: mobile, 1003: no network
    public final void notifyState() {
        // Checks run in this order, so a connected network that is neither wifi nor mobile falls
        // through and emits no state.
        if (!isNetworkConnected()) {
            callback.onState(1003);
        } else if (isWifiNetwork()) {
            callback.onState(1001);
        } else if (isMobileNetwork()) {
            callback.onState(1002);
        }
    }

    // 1004: storage ejected, 1005: storage mounted
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The constant-first equals keeps a null action from throwing, and unknown actions are
        // ignored.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            notifyState();
        } else if ("android.intent.action.MEDIA_EJECT".equals(action)) {
            callback.onState(1004);
        } else if ("android.intent.action.MEDIA_MOUNTED".equals(action)) {
            callback.onState(1005);
        }
    }
}
