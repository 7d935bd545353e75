/*
 * Keeps the download tasks in memory in step with DownloadDatabase and a DownloadStatusListener.
 * Each task is indexed in tasksById and kept in finishedTasks when its status is
 * STATUS_SUCCESSFUL, and in pendingTasks otherwise. setStatus is the path for state changes: it
 * moves the task between lists, queues a batched save and notifies the listener. Creation picks a
 * free local path, inserts the row and registers the task, while deletion removes the task from
 * memory and queues the delete of its row.
 */
package app.download.manager;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;

import app.share.data.DownloadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the download tasks in memory, split into unfinished and finished ones, and mirrors them to the database.
 */
@SuppressLint("UseSparseArrays")
public class DownloadTaskManager implements ConnectivityListener {
    public Context context;
    public DownloadDatabase database;
    public List<DownloadInfo> finishedTasks;
    public DownloadStatusListener listener;
    /**
     * Tasks whose status is anything other than STATUS_SUCCESSFUL, in the order they were added;
     * getFirstPending returns the first STATUS_PENDING entry here.
     */
    public List<DownloadInfo> pendingTasks;
    public Map<Integer, DownloadInfo> tasksById;

    public DownloadTaskManager(Context context, DownloadStatusListener listener) {
        this.context = context;
        this.listener = listener;
        this.pendingTasks = new ArrayList<>();
        this.finishedTasks = new ArrayList<>();
        this.tasksById = new HashMap<>();
        this.database = new DownloadDatabase(this.context);
        // Loading must run first, because resumeIncomplete walks the lists that loadFromDb fills.
        loadFromDb();
        resumeIncomplete();
    }

    /**
     * Returns null when the database insert fails, and then nothing is added in memory; the
     * listener gets code 2 only for a task that was stored.
     */
    public DownloadInfo createTask(DownloadRequest request) {
        DownloadInfo info = new DownloadInfo(request);
        // Runs before the insert so the stored row already holds the de-duplicated path and title.
        prepareFileName(info);
        if (this.database.insert(info) != -1) {
            this.tasksById.put(info.getDownloadId(), info);
            this.pendingTasks.add(info);
            this.listener.onDownloadStateChanged(info, 2);
            return info;
        }
        return null;
    }

    public DownloadInfo findByUrl(String url) {
        for (DownloadInfo info : getAllTasks()) {
            if (url.trim().equals(info.getUrl().trim())) {
                return info;
            }
        }
        return null;
    }

    // Inserts the suffix before the file extension, or appends it when the file name has none.
    public final String appendSuffix(String rawPath, String suffix) {
        // The dot test looks only at the file name, so a dot in a directory name alone still leads
        // to appending: "/d.x/file" with "(1)" gives "/d.x/file(1)", while "/d/file.txt" gives
        // "/d/file(1).txt".
        String fileName = new File(rawPath).getName();
        if (fileName.contains(".")) {
            int prefixLen = rawPath.lastIndexOf(".");
            String prefix = rawPath.substring(0, prefixLen);
            String tail = rawPath.substring(prefixLen);
            StringBuilder stringBuilder = new StringBuilder(String.valueOf(prefix));
            stringBuilder.append(suffix).append(tail);
            return stringBuilder.toString();
        }
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(rawPath));
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    public List<DownloadInfo> getAllTasks() {
        List<DownloadInfo> allTasks = new ArrayList<>();
        allTasks.addAll(this.pendingTasks);
        allTasks.addAll(this.finishedTasks);
        return allTasks;
    }

    /**
     * Pending and running tasks become pending with newReason.
     */
    public void changeStatusOfActive(int newReason) {
        // STATUS_PENDING and STATUS_RUNNING are separate bits, so this mask matches either one.
        changeStatusFrom(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING, newReason);
    }

    /**
     * Tasks whose status is one of the oldStatus bits become pending (1) with newReason.
     */
    public final void changeStatusFrom(int oldStatus, int newReason) {
        // For a task not in STATUS_SUCCESSFUL, moving it to STATUS_PENDING leaves the lists
        // unchanged, so this index loop visits each entry once.
        for (int i = 0; i < this.pendingTasks.size(); i++) {
            DownloadInfo info = this.pendingTasks.get(i);
            if (isStatusIn(info, oldStatus)) {
                setStatus(info, DownloadManager.STATUS_PENDING, newReason);
            }
        }
    }

    public void deleteTask(DownloadInfo info) {
        removeFromLists(info);
        removeFromDb(info);
        this.listener.onDownloadStateChanged(info, 4);
    }

    public void setStatus(DownloadInfo target, int status, int reason) {
        // Does nothing when both status and reason already match, so repeated calls neither save
        // nor notify.
        if (target.getStatus() != status || target.getReason() != reason) {
            // This must run before status is overwritten, because moveBetweenLists compares the
            // old status to decide whether the task changes lists.
            moveBetweenLists(target, status);
            target.status = status;
            target.reason = reason;
            saveToDb(target);
            this.listener.onDownloadStateChanged(target, 2);
        }
    }

    /**
     * Status values are bits (1 pending, 2 running, 8 done), so status may name several.
     */
    public final boolean isStatusIn(DownloadInfo target, int status) {
        int curStatus = target.getStatus();
        return (curStatus & status) != 0;
    }

    public DownloadInfo getTask(int downloadId) {
        return this.tasksById.get(downloadId);
    }

    /**
     * Returns a new list holding only tasks whose status is exactly STATUS_PENDING, so running
     * tasks are left out.
     */
    public List<DownloadInfo> getPendingTasks() {
        List<DownloadInfo> infolist = new ArrayList<>();
        for (int i = 0; i < this.pendingTasks.size(); i++) {
            if (this.pendingTasks.get(i).getStatus() == DownloadManager.STATUS_PENDING) {
                infolist.add(this.pendingTasks.get(i));
            }
        }
        return infolist;
    }

    public final void removeFromDb(DownloadInfo info) {
        // The queued update is dropped first, so the update batch no longer holds the object whose
        // row is being deleted.
        this.database.cancelUpdate(info);
        this.database.deleteLater(info.getDownloadId());
    }

    // Status 8 marks a finished task; moving into or out of it switches lists and sets the finish time.
    public final void moveBetweenLists(DownloadInfo target, int withStatus) {
        long succeedTime;
        if (target.getStatus() == withStatus) {
            return;
        } else if (target.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
            this.finishedTasks.remove(target);
            this.pendingTasks.add(target);
            // Leaving STATUS_SUCCESSFUL moves the task to the end of pendingTasks and resets its
            // finish time to -1.
            succeedTime = -1;
        } else if (withStatus != DownloadManager.STATUS_SUCCESSFUL) {
            // A change between two unfinished statuses keeps the same list and leaves succeedTime
            // untouched.
            return;
        } else {
            this.pendingTasks.remove(target);
            this.finishedTasks.add(target);
            succeedTime = System.currentTimeMillis();
        }
        target.succeedTime = succeedTime;
    }

    /**
     * Returns true when any known task already uses the path, compared ignoring case, or when a
     * file exists at that path on disk.
     */
    public boolean fileExists(String localPath) {
        for (DownloadInfo info : getAllTasks()) {
            if (info.getLocalPath().equalsIgnoreCase(localPath)) {
                return true;
            }
        }
        if (new File(localPath).exists()) {
            return true;
        }
        return false;
    }

    public DownloadInfo getFirstPending() {
        for (int i = 0; i < this.pendingTasks.size(); i++) {
            DownloadInfo info = this.pendingTasks.get(i);
            if (info.getStatus() == DownloadManager.STATUS_PENDING) {
                return info;
            }
        }
        return null;
    }

    public DownloadInfo getActiveTask(int downloadId) {
        DownloadInfo info = this.tasksById.get(downloadId);
        if (info == null) {
            return null;
        }
        if (info.getStatus() != DownloadManager.STATUS_SUCCESSFUL) {
            return info;
        }
        return null;
    }

    /**
     * Saves the current progress without changing the status, and the listener gets code 1.
     */
    public void pauseTask(DownloadInfo info) {
        saveToDb(info);
        this.listener.onDownloadStateChanged(info, 1);
    }

    public final void resumeIncomplete() {
        for (int i = 0; i < this.pendingTasks.size(); i++) {
            DownloadInfo info = this.pendingTasks.get(i);
            // Tasks still marked STATUS_RUNNING in the loaded data go back to STATUS_PENDING with
            // reason -1, and each one is saved and reported.
            if (info.getStatus() == DownloadManager.STATUS_RUNNING) {
                setStatus(info, DownloadManager.STATUS_PENDING, -1);
            }
        }
    }

    public final void saveToDb(DownloadInfo info) {
        this.database.update(info);
    }

    public final void loadFromDb() {
        List<DownloadInfo> infolist = this.database.queryAll();
        if (infolist != null) {
            if (infolist.size() != 0) {
                for (int i = 0; i < infolist.size(); i++) {
                    DownloadInfo info = infolist.get(i);
                    // Each row is indexed by its id and placed in finishedTasks or pendingTasks
                    // according to its stored status.
                    this.tasksById.put(info.getDownloadId(), info);
                    (info.getStatus() == DownloadManager.STATUS_SUCCESSFUL ? this.finishedTasks : this.pendingTasks).add(info);
                }
            }
        }
    }

    public final void removeFromLists(DownloadInfo info) {
        this.finishedTasks.remove(info);
        this.pendingTasks.remove(info);
        this.tasksById.remove(info.getDownloadId());
    }

    public void restartTask(DownloadInfo info) {
        // Progress is set to zero and saved, but the status stays as it was.
        info.bytesSoFar = 0;
        saveToDb(info);
        this.listener.onDownloadStateChanged(info, 1);
    }

    // Adds "(n)" to the local path and title until the path is not used yet.
    public final void prepareFileName(DownloadInfo info) {
        // Each attempt adds its suffix to the original path, not to the previous attempt: "a.txt",
        // then "a(1).txt", then "a(2).txt".
        String rawPath = info.getLocalPath();
        String suffix = "";
        String localPath = rawPath;
        int count = 1;
        while (fileExists(localPath)) {
            suffix = "(" + count + ")";
            localPath = appendSuffix(rawPath, suffix);
            count++;
        }
        info.localPath = localPath;
        // The title gets the last suffix tried; when the first path is already free the suffix is
        // empty and the title is unchanged.
        info.title = appendSuffix(info.getTitle(), suffix);
    }
}
