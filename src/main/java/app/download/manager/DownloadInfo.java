/*
 * Holds one download's state: the fields stored in a "download_info" row plus retryCount and
 * uriDirty, which the database classes do not write. The defaults mark an object not yet stored:
 * downloadId -1, totalSize -1 for an unknown size, reason -1 and status STATUS_PENDING.
 * DownloadDatabase builds these objects from rows, UpdateBatcher writes their fields back, and
 * DownloadTaskManager files them into lists by status.
 */
package app.download.manager;

import android.app.DownloadManager;

import app.download.api.ResultMessage;
import app.share.data.DownloadRequest;

/**
 * State of one download as kept in memory and in the database.
 */
public final class DownloadInfo implements ResultMessage {
    public int bytesSoFar;
    public String extraInfoJson;
    public int reason = -1;
    public int retryCount;
    /**
     * When this is set, the next UpdateBatcher flush also writes url and then clears the flag;
     * otherwise url changes stay in memory only.
     */
    public boolean uriDirty;
    public int downloadId = -1;
    public int totalSize = -1;
    public int status = DownloadManager.STATUS_PENDING;
    /**
     * Stored as 1 or 0 in the column allow_by_mobile_net.
     */
    public boolean allowMobileNet = false;
    public String localPath = "";
    public String title = "";
    public String url = "";
    /**
     * Millisecond time set when the task moves to STATUS_SUCCESSFUL, -1 after it leaves that
     * status, and 0 by default.
     */
    public long succeedTime = 0;

    /**
     * The request's (title, url, localPath) give title, url and localPath; localPath is
     * trimmed, the other request values are stored as returned.
     */
    public DownloadInfo(DownloadRequest request) {
        this.url = request.getUrl();
        this.title = request.getTitle();
        this.allowMobileNet = request.isAllowMobileNet();
        this.localPath = request.getLocalPath().trim();
        this.extraInfoJson = request.getExtraInfoJson();
    }

    public DownloadInfo() {
    }

    public int getDownloadId() {
        return this.downloadId;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public String getTempPath() {
        // Path of the partial file: a localPath of "a.apk" gives "a.apk.TEMP".
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(this.localPath));
        stringBuilder.append(".TEMP");
        return stringBuilder.toString();
    }

    // Progress capped at the total size when that is known.
    public int getDisplayProgress() {
        // When the total size is unknown or zero, the raw byte count is returned with no cap.
        if (this.totalSize <= 0) {
            return this.bytesSoFar;
        }
        int total = this.totalSize;
        int progress = this.bytesSoFar;
        // Returns the smaller of the two values: a total of 100 with 40 bytes gives 40, and a
        // total of 100 with 120 bytes gives 100.
        if (total > progress) {
            total = this.bytesSoFar;
        }
        return total;
    }

    public int getReason() {
        return this.reason;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTitle() {
        return this.title;
    }

    public int getTotalSize() {
        return this.totalSize;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isAllowMobileNet() {
        return this.allowMobileNet;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("DownloadInfo [mDownId=");
        stringBuilder.append(this.downloadId);
        stringBuilder.append(", mTotal=");
        stringBuilder.append(this.totalSize);
        stringBuilder.append(", mProgress=");
        stringBuilder.append(this.bytesSoFar);
        stringBuilder.append(", mStatus=");
        stringBuilder.append(this.status);
        stringBuilder.append(", mReason=");
        stringBuilder.append(this.reason);
        stringBuilder.append(", mIsAllowMobileNet=");
        stringBuilder.append(this.allowMobileNet);
        stringBuilder.append(", mLocalPath=");
        stringBuilder.append(this.localPath);
        stringBuilder.append(", mTitle=");
        stringBuilder.append(this.title);
        stringBuilder.append(", mUrl=");
        stringBuilder.append(this.url);
        stringBuilder.append(", mSucceedTime=");
        stringBuilder.append(this.succeedTime);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
