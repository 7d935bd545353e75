/*
 * Queues download ids and deletes their "download_info" rows together once no new id has arrived
 * for 80 ms. Each deleteLater call adds to a set and restarts the inherited handler timer, so a
 * burst of calls ends in one onTimeout, which deletes every queued id in a single transaction and
 * then empties the set.
 */
package app.download.manager;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Collects download ids and deletes their rows in one transaction shortly after the last request.
 */
public class DeleteBatcher extends DelayedTask {
    public SQLiteOpenHelper dbHelper;
    /**
     * Because this is a set, an id queued twice is still deleted once.
     */
    public Set<Integer> pendingDeleteIds = new HashSet<>();

    public DeleteBatcher(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void onTimeout() {
        if (this.pendingDeleteIds.size() == 0) {
            return;
        }
        flushDeletes();
        // The set is cleared even when flushDeletes only logged an exception, so those ids are not
        // tried again.
        this.pendingDeleteIds.clear();
    }

    public void deleteLater(int downloadId) {
        this.pendingDeleteIds.add(downloadId);
        // Rescheduling drops the earlier timer: calls at 0 ms and 50 ms lead to one flush at about
        // 130 ms.
        schedule(80);
    }

    public final void flushDeletes() {
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (Integer downloadId : this.pendingDeleteIds) {
                db.delete("download_info", "_id = ?", new String[]{String.valueOf(downloadId)});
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
