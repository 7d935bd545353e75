/*
 * Date helpers that turn epoch milliseconds into local calendar days, either as yyyy-MM-dd text or
 * as a yyyyMMdd integer, and compare such days. Both formatter uses here sit in static
 * synchronized methods, so calls share the class lock, as one SimpleDateFormat must not format on
 * two threads at once.
 */
package app.util2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils {
  public static final SimpleDateFormat compactDateFormat;

  /**
   * pattern = yyyy-MM-dd
   */
  public static final SimpleDateFormat dateFormat;

  static {
    new SimpleDateFormat("M", Locale.US);
    new SimpleDateFormat("yyyy", Locale.US);
    new SimpleDateFormat("yyyy年M月", Locale.US);
    new SimpleDateFormat("yyyy年MM月dd日", Locale.US);
    new SimpleDateFormat("MM-dd", Locale.US);
    compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    new SimpleDateFormat("yyyy.MM.dd", Locale.US);
    new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    new SimpleDateFormat("MM.dd", Locale.US);
    new SimpleDateFormat("EEE", Locale.US);
  }

  /**
   * Keeps today's date and the current milliseconds, and moves only hour, minute and second to
   * 23:59:59 in the default time zone.
   */
  public static long getTodayEndMillis() {
    final Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, 23);// 24小时制
    calendar.set(Calendar.MINUTE, 59);
    calendar.set(Calendar.SECOND, 59);

    return calendar.getTimeInMillis();
  }

  public static synchronized String formatDate(long createTime) {
    Date date = new Date(createTime);
    return dateFormat.format(date);
  }

  /**
   * @return yyyyMMdd 格式的 int
   */
  public static synchronized int toDateInt(long timeMillis) {
    // The yyyyMMdd digits fit in an int and order days the way the calendar does, since year
    // digits outrank month digits, which outrank day digits.
    return Integer.parseInt(compactDateFormat.format(new Date(timeMillis)));
  }

  public static boolean isBeforeToday(long timeMillis) {
    final int currentDateInt = toDateInt(System.currentTimeMillis());
    // True only when the given moment falls on an earlier local day; any time earlier today gives
    // equal ints and so false.
    return currentDateInt > toDateInt(timeMillis);
  }
}
