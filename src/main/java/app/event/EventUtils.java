/*
 * Thin wrapper over the default greenrobot EventBus. post logs every event, including null, but
 * forwards only non-null ones. register and unregister act on that same default bus.
 */
package app.event;

import app.util2.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class EventUtils {

    public static String TAG = "EventUtils";

    public static void post(Object event) {

        LogUtils.info(TAG, "-------------Post event:" + event);
        if (event == null) return;
        EventBus.getDefault().post(event);
    }

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber){
        EventBus.getDefault().unregister(subscriber);
    }

}
