package com.upgrade.core.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.evberia.syhd.api.bean.UpdateInfoBean;

import app.download.manager.DownloadException;
import app.download.manager.DownloadInfo;
import app.download.manager.DownloadTaskManager;
import app.share.data.DownloadRequest;
import app.util2.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the upgrade APK as a task of DownloadTaskManager on a background thread, then offers
 * to install it. Listeners are called on the main thread; they are dropped when a download ends.
 */
public class UpdateDownloader {
    public static UpdateDownloader instance;
    public final Context context;
    public final DownloadTaskManager manager;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<DownloadListener> listeners = new ArrayList<>();
    /**
     * The task being downloaded, null when idle.
     */
    public DownloadInfo task;

    public interface DownloadListener {
        void onError();

        void onCancel();

        void onProgress(int progress, int total);

        void onFinish();

        void onDownloadStart();
    }

    /**
     * Call on the main thread: the task manager writes the database from there.
     */
    public static UpdateDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateDownloader(context.getApplicationContext());
        }
        return instance;
    }

    public UpdateDownloader(Context context) {
        this.context = context;
        this.manager = new DownloadTaskManager(context, (info, code) -> LogUtils.d("UpdateDownloader", code + " " + info));
    }

    public void addListener(DownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reuses the task of the same URL, or makes one that keeps allowMobileNet. A call while a
     * download runs is ignored.
     */
    public void download(UpdateInfoBean.Info info, boolean allowMobileNet) {
        if (task != null) {
            return;
        }
        task = manager.findByUrl(info.url);
        if (task == null) {
            String name = "upgrade_" + info.versionName + ".apk";
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            DownloadRequest request = new DownloadRequest(name, info.url, new File(dir, name).getPath());
            request.setAllowMobileNet(allowMobileNet);
            task = manager.createTask(request);
        } else {
            manager.restartTask(task);
        }
        if (task == null) {
            finish(null, DownloadManager.STATUS_FAILED, -1);
            return;
        }
        manager.setStatus(task, DownloadManager.STATUS_RUNNING, -1);
        for (DownloadListener l : listeners) {
            l.onDownloadStart();
        }
        final DownloadInfo running = task;
        final int size = (int) info.size;
        new Thread(() -> fetch(running, size), "UpdateDownloader").start();
    }

    /**
     * Runs on the background thread. Progress is posted when the percentage changes, so not when
     * the size is unknown.
     */
    public void fetch(DownloadInfo info, int size) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new DownloadException(conn.getResponseCode());
            }
            int total = conn.getContentLength() > 0 ? conn.getContentLength() : size;
            int done = 0;
            int percent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(info.getTempPath())) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0 && done * 100L / total != percent) {
                        percent = (int) (done * 100L / total);
                        postProgress(info, done, total);
                    }
                }
            }
            if (!new File(info.getTempPath()).renameTo(new File(info.getLocalPath()))) {
                throw new DownloadException(DownloadManager.ERROR_FILE_ERROR);
            }
            handler.post(() -> finish(info, DownloadManager.STATUS_SUCCESSFUL, -1));
        } catch (Exception e) {
            LogUtils.e("UpdateDownloader", info.getUrl(), e);
            int reason = e instanceof DownloadException ? ((DownloadException) e).getCode() : DownloadManager.ERROR_UNKNOWN;
            handler.post(() -> finish(info, DownloadManager.STATUS_FAILED, reason));
        }
    }

    public void postProgress(DownloadInfo info, int done, int total) {
        handler.post(() -> {
            info.bytesSoFar = done;
            info.totalSize = total;
            manager.saveToDb(info);
            for (DownloadListener l : listeners) {
                l.onProgress(done, total);
            }
        });
    }

    /**
     * On the main thread: stores the end status (info is null when no task could be made), offers
     * installation after a success and tells the listeners.
     */
    public void finish(DownloadInfo info, int status, int reason) {
        if (info != null) {
            manager.setStatus(info, status, reason);
        }
        task = null;
        List<DownloadListener> ended = new ArrayList<>(listeners);
        listeners.clear();
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            install(new File(info.getLocalPath()));
        }
        for (DownloadListener l : ended) {
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                l.onFinish();
            } else {
                l.onError();
            }
        }
    }

    public void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 a file:// Uri may not leave the app; the installer reads it through the
        // app's FileProvider (see res/xml/file_paths.xml).
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
