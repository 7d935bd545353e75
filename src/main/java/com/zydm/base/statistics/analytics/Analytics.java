/*
 * Event methods build a string map from alternating key and value arguments with params() and hand
 * it to trackEvent, which logs the event name and the map at info level. The static methods cover
 * page start and end, activity resume and pause, and crashes. The instance methods, reached
 * through the eager singleton, name the app's own events. Context arguments are never read.
 */
package com.zydm.base.statistics.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.util2.LogUtils;

/**
 * The app's analytics events. No analytics service can be had here, so trackEvent writes each
 * event and its parameters to the log under the tag "Analytics" and sends nothing.
 */
public class Analytics {
    public static final String TAG = "Analytics";
    /**
     * Created when the class loads; getInstance returns this same object.
     */
    public static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    public static void init(Application app) {
        // Only logs the package name and sets no state, so calls to the other methods do not
        // depend on it.
        LogUtils.info(TAG, "init " + app.getPackageName());
    }

    public static void trackEvent(Context context, String event, Map<String, String> params) {
        // A null map logs as "{}". For example trackEvent(null, "search", params("source",
        // "home")) logs "search {source=home}".
        LogUtils.info(TAG, event + " " + (params == null ? Collections.emptyMap() : params));
    }

    public static void startPage(String page) {
        // A null context is fine, since trackEvent never reads it.
        trackEvent(null, "pageStart", params("page", page));
    }

    public static void endPage(String page) {
        trackEvent(null, "pageEnd", params("page", page));
    }

    public static void resume(Activity activity) {
        // The activity's simple class name is read, so the activity must not be null.
        trackEvent(activity, "resume", params("activity", activity.getClass().getSimpleName()));
    }

    public static void pause(Activity activity) {
        trackEvent(activity, "pause", params("activity", activity.getClass().getSimpleName()));
    }

    public static void reportCrash(Context context) {
        trackEvent(context, "crash", null);
    }

    /**
     * Reads the arguments two at a time, and a trailing key without a value is dropped. For
     * example params("a", "1", "b") gives {a=1}, and a repeated key keeps its last value.
     */
    public static Map<String, String> params(String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public void track(String event, String... keyValues) {
        // With no extra arguments the map is empty, so accountLogin() logs "accountLogin {}".
        trackEvent(null, event, params(keyValues));
    }

    public void accountLogin() { track("accountLogin"); }
    public void getVerification() { track("getVerification"); }
    public void verifyNext() { track("verifyNext"); }
    public void logoutClick() { track("logoutClick"); }
    public void setupPage() { track("setupPage"); }
    public void taobaoAuthorize() { track("taobaoAuthorize"); }
    public void commodityDetail(String goodsId, String url) { track("commodityDetail", "goodsId", goodsId, "url", url); }
    public void homeClick() { track("homeClick"); }
    public void momentClick() { track("momentClick"); }
    public void myClick() { track("myClick"); }
    public void incomePageDetail() { track("incomePageDetail"); }
    public void incomePageExposure() { track("incomePageExposure"); }
    public void incomePageWithdrawal() { track("incomePageWithdrawal"); }
    public void noticePage() { track("noticePage"); }
    public void dailyTopSellPage() { track("dailyTopSellPage"); }
    public void publicityPage() { track("publicityPage"); }
    public void openAd(String title) { track("openAd", "title", title); }
    public void openAdClick(String title) { track("openAdClick", "title", title); }
    public void openAdSkip(String title) { track("openAdSkip", "title", title); }
    public void shareType(String label) { track("shareType", "label", label); }
    public void search(String source) { track("search", "source", source); }
    public void searchAdClick(String title) { track("searchAdClick", "title", title); }
    public void searchAdExposure(String title) { track("searchAdExposure", "title", title); }
    /**
     * The index becomes a string because the map holds only strings.
     */
    public void searchDoubleAdClick(String title, int index) { track("searchDoubleAdClick", "title", title, "index", String.valueOf(index)); }
    public void searchDoubleAdExposure(String title, int index) { track("searchDoubleAdExposure", "title", title, "index", String.valueOf(index)); }
}
