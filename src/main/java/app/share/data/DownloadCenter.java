/*
 * A single shared entry point that forwards download requests and status changes onto a
 * MessageBus. manager() creates the instance on first use. init(context) must run before any post
 * or register call, because bus stays null until then. A second init keeps the first bus.
 */
package app.share.data;

import android.content.Context;

import app.download.api.FlaggedStatus;
import app.download.api.StatusCode;
import app.download.manager.MessageBus;

public final class DownloadCenter {


    public static DownloadCenter instance;

    // framework data/bus
    public MessageBus bus;

    public final static DownloadCenter manager() {
        if (instance == null) {
            instance = new DownloadCenter();
        }
        return instance;
    }

    public static final class Settings {

        public static int version = 2;

        /**
         * 5 * 1024 * 1024 = 5,242,880 bytes, that is, 5 MiB.
         */
        public static long maxSize = 5 * 1024 * 1024;

        public static int maxCount = 1000;

        public static int getVersion() {
            return version;
        }

        public static void setMaxCount(int maxCount) {
            // Values below 100 are raised to 100. For example, setMaxCount(40) stores 100, while
            // 500 is stored as given.
            if (maxCount < 100) {
                maxCount = 100;
            }
            Settings.maxCount = maxCount;
        }

        public static int getMaxCount() {
            return maxCount;
        }

        public static FileFilter fileFilter;
        public static ItemListener listener;
    }


    public void postRequest(DownloadRequest request) {
        // The three post methods differ only in message code and payload: a DownloadRequest, a
        // StatusCode, or a FlaggedStatus that pairs a code with an on/off flag.
        bus.post(501, request);
    }

    public void postStatus(int code) {
        bus.post(505, new StatusCode(code));
    }

    public void postFlaggedStatus(int code, boolean enabled) {
        bus.post(504, new FlaggedStatus(code, enabled));
    }

    public void registerItemsCallback(ItemsCallback callback) {
        bus.getRegistry().register(callback);
    }

    public void init(Context context) {
        if (null != bus) return;
        bus = new MessageBus(context);
    }
}
