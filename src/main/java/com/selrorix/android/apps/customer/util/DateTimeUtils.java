/*
 * Compares two instants by calendar day, and splits a count of seconds into two-digit hour, minute
 * and second text for countdowns.
 */
package com.selrorix.android.apps.customer.util;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期比较和倒计时的两位数显示
 */
public class DateTimeUtils {

    /**
     * Both times are read in the device's default time zone, so the answer can differ between
     * zones.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whole hours left, not wrapped at a day.
     */
    public static String twoDigitHours(long seconds) {
        return twoDigits(seconds / 3600);
    }

    public static String twoDigitMinutes(long seconds) {
        // Minutes are what remains after whole hours: 3725 seconds gives 01, 02 and 05.
        return twoDigits(seconds % 3600 / 60);
    }

    public static String twoDigitSeconds(long seconds) {
        return twoDigits(seconds % 60);
    }

    private static String twoDigits(long value) {
        // Negative values show as 00; values past 99 keep all their digits, so 100 hours shows as
        // 100.
        return String.format(Locale.US, "%02d", Math.max(0, value));
    }
}
