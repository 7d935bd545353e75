/*
 * Reports whether external storage is mounted; read-only or any other state counts as not mounted.
 */
package app.util;

import android.os.Environment;

public class ExternalStorage {

    static {
        Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isMounted(){
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
}
