/*
 * Persists downloads in the "download_info" table of "download_mgr_info.db" at schema version 2.
 * Inserts and full reads go straight through the helper. Updates and deletes are handed to an
 * UpdateBatcher and a DeleteBatcher that share the same helper and write later in their own
 * transactions. A queryAll call can therefore return rows that do not yet reflect changes still
 * waiting in either batcher.
 */
package app.download.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores downloads in the "download_info" table; updates and deletes are batched.
 */
public final class DownloadDatabase implements ConnectivityListener {
    public DeleteBatcher deleter;
    public DownloadDbHelper helper;
    public UpdateBatcher updater;

    public DownloadDatabase(Context context) {
        this.helper = new DownloadDbHelper(context, "download_mgr_info.db", null, 2);
        this.updater = new UpdateBatcher(this.helper);
        this.deleter = new DeleteBatcher(this.helper);
    }

    /**
     * Writes every stored field except _id, puts the new row id into info.downloadId and returns
     * it. A result of -1 means the insert failed, either from SQLiteDatabase.insert itself or from
     * a caught exception.
     */
    public int insert(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("total_size", info.totalSize);
        values.put("bytes_so_far", info.bytesSoFar);
        values.put("status", info.status);
        values.put("reason", info.reason);
        // The local path is stored under the column "local_rui", and fillInfo reads the same name
        // back.
        values.put("local_rui", info.localPath);
        values.put("title", info.title);
        values.put("uri", info.url);
        values.put("succeed_timestamp", info.succeedTime);
        values.put("allow_by_mobile_net", info.allowMobileNet ? 1 : 0);
        values.put("extra_info_json", info.extraInfoJson);
        try {
            info.downloadId = (int) helper.getWritableDatabase().insert("download_info", null, values);
            return info.downloadId;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Maps the cursor's current row to a new DownloadInfo, so the caller must position the cursor
     * first. allowMobileNet is true only when the stored value is exactly 1.
     */
    public final DownloadInfo fillInfo(Cursor c) {
        DownloadInfo info = new DownloadInfo();
        info.downloadId = c.getInt(c.getColumnIndex("_id"));
        info.totalSize = c.getInt(c.getColumnIndex("total_size"));
        info.bytesSoFar = c.getInt(c.getColumnIndex("bytes_so_far"));
        info.status = c.getInt(c.getColumnIndex("status"));
        info.reason = c.getInt(c.getColumnIndex("reason"));
        info.localPath = c.getString(c.getColumnIndex("local_rui"));
        info.title = c.getString(c.getColumnIndex("title"));
        info.url = c.getString(c.getColumnIndex("uri"));
        info.succeedTime = c.getLong(c.getColumnIndex("succeed_timestamp"));
        boolean allowMobileNet = true;
        if (c.getInt(c.getColumnIndex("allow_by_mobile_net")) != 1) {
            allowMobileNet = false;
        }
        info.allowMobileNet = allowMobileNet;
        info.extraInfoJson = c.getString(c.getColumnIndex("extra_info_json"));
        return info;
    }

    /**
     * Returns every row as a new DownloadInfo in query order. After an empty result or a caught
     * exception, the list is empty or holds only the rows read so far, but it is never null.
     */
    public List<DownloadInfo> queryAll() {
        List<DownloadInfo> infos = new ArrayList<>();
        SQLiteDatabase rdb = null;
        Cursor c = null;
        try {
            rdb = helper.getReadableDatabase();
            c = rdb.query("download_info", null, null, null, null, null, null);
            if (!(c == null || c.getCount() <= 0)) {
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    infos.add(fillInfo(c));
                }
            }
            // The cursor and database are closed on every exit, and errors while closing are
            // ignored.
            try {
                c.close();
                rdb.close();
            } catch (Exception ignored) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                c.close();
                rdb.close();
            } catch (Exception ignored) {
            }
        } catch (Throwable throwable) {
            try {
                c.close();
                rdb.close();
            } catch (Exception ignored) {
            }
            throw throwable;
        }
        return infos;
    }

    public void deleteLater(int downloadId) {
        deleter.deleteLater(downloadId);
    }

    public void update(DownloadInfo info) {
        updater.updateLater(info);
    }

    /**
     * Drops a queued update for this object that has not been written yet, for example before its
     * row is deleted.
     */
    public void cancelUpdate(DownloadInfo info) {
        updater.removePending(info);
    }
}
