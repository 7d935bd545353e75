/*
 * Sets up process-wide services when the app starts. onCreate initializes preferences and
 * registers an AppEventHandler with AccountManager. It then calls initApp, which installs the
 * crash handler and the notification channel in every process. Only in the main process does
 * initApp go on to initMainProcess for logging, analytics, the close-dialog receiver, the trade
 * SDK and sharing. initPush runs last, so push setup happens in every process.
 */
package com.evberia.syhd;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

import app.handler.AppEventHandler;
import app.core.handler.CloseDialogReceiver;
import app.handler.CrashHandler;
import app.social.share.ShareHelper;
import reader.notify.AppHolder;
import reader.notify.NotificationChannels;
import com.zydm.base.statistics.analytics.Analytics;
import app.account.AccountManager;
import app.util2.LogUtils;
import app.util2.PrefUtils;

public class MyApp extends AppHolder {

    public static MyApp getInstance() {
        // Casts the app field inherited from AppHolder, so it holds only when that field was set
        // to this MyApp instance.
        return (MyApp) app;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * 手淘sdk初始化
     */
    public final void initTradeSdk() {
        // asyncInit returns at once; success or failure is only logged, and no caller is told the
        // result.
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onFailure(int code, String msg) {
                LogUtils.info("AliSdk", "初始化失败code " + code + "  " + msg);
            }

            @Override
            public void onSuccess() {
                LogUtils.info("AliSdk", "初始化成功");
            }
        });
    }

    public void initApp() {
        PrefUtils.init(this);
        // Installed in every process, replacing the default handler for uncaught exceptions on all
        // threads.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        NotificationChannels.getInstance().createChannel();

        // Secondary processes skip everything in initMainProcess, so analytics, the receiver, the
        // trade SDK and sharing exist only in the main process.
        if (isMainProcess()) {
            LogUtils.info("BaseApplication", "initApp MainProcess app:" + this);
            initMainProcess();
        } else {
            LogUtils.info("BaseApplication", "initApp not MainProcess  app:" + this);
        }
    }

    public final void initMainProcess() {
        LogUtils.init();
        Analytics.init(this);
        registerCloseDialogReceiver();
        initTradeSdk();
        ShareHelper.init(this);
    }

    public final void initPush() {
        //极光库初始化
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    public final boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // If no running entry matches this pid, processName keeps its initial value, which won't
        // equal the package name, so the check returns false.
        String processName = "";
        for (ActivityManager.RunningAppProcessInfo appProcess : manager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        // The main process is named exactly after the package; a secondary process such as
        // "<package>:push" fails the equality and returns false.
        return getPackageName().equals(processName);
    }

    public final void registerCloseDialogReceiver() {
        // Registered at runtime on the application context, so it receives
        // ACTION_CLOSE_SYSTEM_DIALOGS broadcasts for as long as the process lives.
        registerReceiver(new CloseDialogReceiver(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PrefUtils.init(this);
        // Registered before initApp, so the handler is in place before the crash handler and the
        // main-process setup run.
        AccountManager.register(new AppEventHandler());
        initApp();
        // Runs after initApp whatever the process, so JPush starts in every process, with debug
        // mode switched on.
        initPush();
    }

}
