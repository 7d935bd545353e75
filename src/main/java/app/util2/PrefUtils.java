/*
 * Static wrapper around one private SharedPreferences file, plus a JSON backup file in the app's
 * external Documents folder that mirrors selected strings. init must run first, since every other
 * method reads the prefs or backup fields it sets. Plain getters and setters touch the preferences
 * only; the WithBackup pair writes strings to both stores and reads the backup when the preference
 * is missing or empty.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import app.json.JsonFileHelper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class PrefUtils {
  public static SharedPreferences prefs;
  public static JsonFileHelper backup;

  public static void init(Context context) {
    PrefUtils.prefs = context.getSharedPreferences("acgn_pref", Context.MODE_PRIVATE);
    PrefUtils.backup = new JsonFileHelper(new File(context.getExternalFilesDir("Documents"),
            "back_up.txt"));
  }

  public static int getInt(String key, int defValue) {
    return prefs.getInt(key, defValue);
  }

  public static long getLong(String key, long defValue) {
    return prefs.getLong(key, defValue);
  }

  public static String getStringWithBackup(String key) {
    String str = getStringOrEmpty(key);
    // A missing key and a stored empty string both count as absent, so the backup is consulted in
    // either case.
    if (StringUtils.isEmpty(str)) {
      LogUtils.d("SPUtils", "getStrWithBack read back by key:" + key);
      str = backup.getString(key);
    }
    return str;
  }

  public static String getString(String key, String defValue) {
    return prefs.getString(key, defValue);
  }

  public static Set<String> getStringSet(final String key) {
    // A fresh empty set is the default, so callers get a non-null set when the key is absent.
    return prefs.getStringSet(key, new HashSet<>());
  }

  public static String getStringOrEmpty(final String key) {
    return getString(key, "");
  }

  public static boolean getBoolean(String key, boolean defValue) {
    return prefs.getBoolean(key, defValue);
  }

  public static void remove(final String key) {
    // apply updates memory at once and persists to disk in the background, without reporting
    // failure.
    prefs.edit().remove(key).apply();
  }

  public static void putString(String key, String value) {
    prefs.edit().putString(key, value).apply();
  }

  /**
   * 同时写入备份文件
   */
  public static boolean putStringWithBackup(String key, String value) {
    LogUtils.d("SPUtils", "putStrWithBack read back by key:" + key);
    putString(key, value);
    backup.putString(key, value);
    // commit persists the backup file after the in-memory put; the returned value is always true.
    backup.commit();
    return true;
  }

  public static void putStringSet(final String key, final Set<String> set) {
    prefs.edit().putStringSet(key, set).apply();
  }

  public static void putInt(String key, int value) {
    prefs.edit().putInt(key, value).apply();
  }

  public static void putLong(String key, long value) {
    prefs.edit().putLong(key, value).apply();
  }

  public static void putBoolean(String key, boolean value) {
    prefs.edit().putBoolean(key, value).apply();
  }
}
