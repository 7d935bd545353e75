package app.download.manager;

/**
 * Told by ConnectivityReceiver when the network or the external storage changes.
 */
public interface ConnectionCallback {

    /**
     * 1001 wifi, 1002 mobile, 1003 no network, 1004 storage ejected, 1005 storage mounted.
     */
    void onState(int state);
}
