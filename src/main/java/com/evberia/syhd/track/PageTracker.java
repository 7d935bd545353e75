/*
 * Sends one pageResume analytics event, with the activity's simple class name, on each trackResume
 * call through the shared instance.
 */
package com.evberia.syhd.track;

import android.app.Activity;

import com.zydm.base.statistics.analytics.Analytics;

/**
 * Reports which screens the user comes back to.
 */
public class PageTracker {
    public static final PageTracker instance = new PageTracker();

    public static PageTracker getInstance() {
        return instance;
    }

    public void trackResume(Activity activity) {
        Analytics.getInstance().track("pageResume", "activity", activity.getClass().getSimpleName());
    }
}
