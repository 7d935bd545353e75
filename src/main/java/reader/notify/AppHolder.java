package reader.notify;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The one Application object, which also tracks the app's activities. Callers reach it as app,
 * context, get() or activityTracker, and the main-thread Handler as handler.
 */
public class AppHolder extends Application {
    public static AppHolder app;
    public static AppHolder context;
    public static AppHolder activityTracker;
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public final List<WeakReference<Activity>> activities = new ArrayList<>();
    public WeakReference<Activity> currentActivity;
    public boolean foreground;

    public static AppHolder get() {
        return app;
    }

    @Override
    public void onCreate() {
        app = context = activityTracker = this;
        super.onCreate();
    }

    /**
     * Makes activity the current one and remembers it until exit().
     */
    public void track(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        for (WeakReference<Activity> ref : activities) {
            if (ref.get() == activity) {
                return;
            }
        }
        activities.add(currentActivity);
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    /**
     * Finishes every activity the app still has open.
     */
    public void exit() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        currentActivity = null;
    }
}
