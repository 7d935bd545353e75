/*
 * Plain JUnit tests, without Robolectric, of several helpers. They cover the hex case of Md5Utils,
 * the day bounds and day numbers of DateUtils under two threads, how GsonUtils reads blank or
 * quoted numbers, and CollectionUtils with Emptyable.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

import reader.collections.Emptyable;

public class UtilsTest {

    @Test
    public void md5IsUpperCaseHexAsTheLoginSignUsesIt() {
        // The digest must be uppercase hex, and every input gives 32 characters.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Utils.md5("abc"));
        assertEquals(32, Md5Utils.md5("13800000000" + "111").length());
    }

    @Test
    public void todayEndIsTheLastSecondOfToday() {
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(DateUtils.getTodayEndMillis());
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.DAY_OF_YEAR), end.get(Calendar.DAY_OF_YEAR));
        assertEquals(23, end.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, end.get(Calendar.MINUTE));
        assertEquals(59, end.get(Calendar.SECOND));
        // The last second of today does not count as before today.
        assertFalse(DateUtils.isBeforeToday(DateUtils.getTodayEndMillis()));
    }

    @Test
    public void dayNumbersStayRightWhenTwoThreadsAskAtOnce() throws Exception {
        ExecutorService threads = Executors.newFixedThreadPool(2);
        // Two threads each check their own instant at the same time. Each instant is paired with
        // the yyyyMMdd int that toDateInt must return for it, so interference between concurrent
        // calls would show as a wrong day.
        List<Future<Boolean>> answers = threads.invokeAll(List.of(() -> sameDayNumber(1577880000000L, 20200101), () -> sameDayNumber(1956484800000L, 20311231)));
        threads.shutdown();
        for (Future<Boolean> answer : answers) {
            assertTrue(answer.get());
        }
    }

    static boolean sameDayNumber(long noon, int day) {
        // 20000 repetitions give the two threads time to overlap. The first mismatch returns false
        // at once.
        for (int i = 0; i < 20000; i++) {
            if (DateUtils.toDateInt(noon) != day) return false;
        }
        return true;
    }

    /**
     * The fields start at their defaults, and Gson fills them by reflection from the JSON names.
     */
    public static class Numbers {
        int count;
        long time;
        double price;
    }

    @Test
    public void gsonReadsNullOrBlankNumbersAsZero() {
        // An empty string, null and a blank " " must all become 0 rather than cause an exception.
        Numbers blank = GsonUtils.fromJson("{\"count\":\"\",\"time\":null,\"price\":\" \"}", Numbers.class);
        assertEquals(0, blank.count);
        assertEquals(0L, blank.time);
        assertEquals(0.0, blank.price, 0);
        // Numbers written as quoted strings, such as "7" and "2.5", are parsed as numbers.
        Numbers quoted = GsonUtils.fromJson("{\"count\":\"7\",\"time\":12,\"price\":\"2.5\"}", Numbers.class);
        assertEquals(7, quoted.count);
        assertEquals(12L, quoted.time);
        assertEquals(2.5, quoted.price, 0);
    }

    @Test
    public void emptyableDecidesItsOwnEmptiness() {
        // The cast gives the lambda the Emptyable type, so isEmptyValue asks the object itself. A
        // null value counts as empty.
        assertTrue(CollectionUtils.isEmptyValue((Emptyable) () -> true));
        assertFalse(CollectionUtils.isEmptyValue((Emptyable) () -> false));
        assertTrue(CollectionUtils.isEmptyValue(null));
    }
}
