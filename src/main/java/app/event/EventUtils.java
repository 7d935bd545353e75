package app.event;

import app.util2.LogUtils;

import h.a.a.c_2;

public class EventUtils {

    public static String TAG = "EventUtils";

    public static void post(Object event) {

        LogUtils.info(TAG, "-------------Post event:" + event);
        // Null events are logged but never posted.
        if (event == null) return;
        c_2.b().a(event);
    }

    public static void register(Object subscriber) {
        c_2.b().b(subscriber);
    }

    public static void unregister(Object subscriber){
        c_2.b().c(subscriber);
    }

}
