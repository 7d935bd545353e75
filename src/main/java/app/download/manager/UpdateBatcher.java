/*
 * Gathers changed DownloadInfo objects and writes them to "download_info" in one transaction 1000
 * ms after the first change of a batch. Unlike DeleteBatcher, later changes do not push the timer
 * back, so a task that keeps changing is written about once a second. Values are read from the
 * objects at flush time, so each row gets their latest state.
 */
package app.download.manager;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Collects changed downloads and writes them to the database in one transaction.
 */
public class UpdateBatcher extends DelayedTask {
    public SQLiteOpenHelper dbHelper;
    /**
     * DownloadInfo does not override equals or hashCode, so this set compares objects by identity
     * and writes an object queued twice once.
     */
    public Set<DownloadInfo> pendingUpdates = new HashSet<>();

    public UpdateBatcher(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public void updateLater(DownloadInfo info) {
        // Scheduling only when the set is empty keeps the first timer: changes at 0 ms and 900 ms
        // are both written at about 1000 ms.
        if (this.pendingUpdates.size() == 0) {
            schedule(1000);
        }
        this.pendingUpdates.add(info);
    }

    @Override
    public void onTimeout() {
        if (this.pendingUpdates.size() == 0) {
            return;
        }
        flushUpdates();
        // The set is cleared even after a logged failure, so those changes wait until each task is
        // queued again.
        this.pendingUpdates.clear();
    }

    public void removePending(DownloadInfo info) {
        this.pendingUpdates.remove(info);
        if (this.pendingUpdates.size() == 0) {
            // Stops the timer once nothing is left to write.
            cancel();
        }
    }

    public final void flushUpdates() {
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (DownloadInfo info : this.pendingUpdates) {
                ContentValues values = new ContentValues();
                values.put("total_size", info.totalSize);
                values.put("bytes_so_far", info.bytesSoFar);
                values.put("status", info.status);
                values.put("reason", info.reason);
                int allowByMobileNet = 0;
                if (info.allowMobileNet) {
                    allowByMobileNet = 1;
                }
                values.put("allow_by_mobile_net", allowByMobileNet);
                // The url is written only when it is marked dirty, and the flag is cleared before
                // the update runs.
                if (info.uriDirty) {
                    info.uriDirty = false;
                    values.put("uri", info.url);
                }
                // succeed_timestamp is written only for a finished task.
                if (info.status == DownloadManager.STATUS_SUCCESSFUL) {
                    values.put("succeed_timestamp", info.succeedTime);
                }
                db.update("download_info", values, "_id = ?", new String[]{String.valueOf(info.downloadId)});
            }
            db.setTransactionSuccessful();
            try {
                db.endTransaction();
                db.close();
            } catch (Exception ignored) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                db.endTransaction();
                db.close();
            } catch (Exception ignored) {
            }
        } catch (Throwable throwable) {
            try {
                db.endTransaction();
                db.close();
            } catch (Exception ignored) {
            }
            throw throwable;
        }
    }
}
