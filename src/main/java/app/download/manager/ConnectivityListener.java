package app.download.manager;

/**
 * Whether downloads can run now. Only ConnectivityReceiver watches the network and the storage;
 * other implementers answer false.
 */
public interface ConnectivityListener {

    /**
     * Wifi, or mobile data when allowMobileNet is set.
     */
    default boolean isAvailable(boolean allowMobileNet) {
        return false;
    }

    default boolean isMobileNetwork() {
        return false;
    }

    default boolean isAvailableWithStorage(boolean allowMobileNet) {
        return false;
    }

    default boolean isExternalStorageMounted() {
        return false;
    }
}
