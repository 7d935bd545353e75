package app.handler;

import android.app.Activity;
import android.os.Process;

import com.evberia.syhd.MyApp;

import reader.notify.AppHolder;

import com.zydm.base.statistics.analytics.Analytics;
import app.util2.AppUtils;
import app.util2.LogUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A null throwable returns without killing the process.
        if (ex == null) {
            return;
        }
        Activity activity = AppHolder.activityTracker.getCurrentActivity();
        String activityName = activity == null ? "" : activity.getClass().getSimpleName();
        String threadName = thread.getName();
        LogUtils.debug("UncaughtExceptionHandlerImp",
                ex.getClass().getName() + " " + activityName + " " + threadName);
        LogUtils.error("UncaughtExceptionHandlerImp",
                ex.getLocalizedMessage(), ex);
        // After logging, wait 1000 ms, close the app's screens, report the crash, then kill the process.
        // No other uncaught-exception handler is called.
        AppUtils.sleep(1000L);
        MyApp.getInstance().exit();
        Analytics.reportCrash(MyApp.getInstance());
        // kill process
        Process.killProcess(Process.myPid());
    }
}
