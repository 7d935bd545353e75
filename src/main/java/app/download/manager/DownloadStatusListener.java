package app.download.manager;

/**
 * Told by DownloadTaskManager when a task changes.
 */
public interface DownloadStatusListener {

    /**
     * code: 1 paused or restarted, 2 added or changed, 4 deleted.
     */
    void onDownloadStateChanged(DownloadInfo info, int code);
}
