package app.download.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the "download_info" table that DownloadDatabase and the batchers read and write.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {

    public DownloadDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column "local_rui" holds the local path; DownloadDatabase spells it this way.
        db.execSQL("CREATE TABLE download_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, total_size INTEGER,"
                + " bytes_so_far INTEGER, status INTEGER, reason INTEGER, local_rui TEXT, title TEXT, uri TEXT,"
                + " succeed_timestamp INTEGER, allow_by_mobile_net INTEGER, extra_info_json TEXT)");
    }

    /**
     * Older tables are dropped and made again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS download_info");
        onCreate(db);
    }
}
