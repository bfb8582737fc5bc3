/*
 * Every reader goes through parseDouble, which trims the text and returns 0 for null or for any
 * text that Double.parseDouble rejects. The integer forms cast that double, which truncates toward
 * zero ("7.9" gives 7, "-7.9" gives -7) and clamps values beyond the int or long range to that
 * type's limit.
 */
package com.selrorix.android.apps.customer.orders.actions;

/**
 * Reads the numbers the order and booking screens get as text (times in epoch seconds, weekdays,
 * hours, quantities, prices). Empty or malformed text reads as 0.
 */
public class OrderNumberUtil {

    public static double parseDouble(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long toLong(String value) {
        return (long) parseDouble(value);
    }

    public static int toInt(String value) {
        return (int) parseDouble(value);
    }

    public static int parseInt(String value) {
        return toInt(value);
    }

    public static int parseNumber(String value) {
        return toInt(value);
    }

    /**
     * An epoch time in seconds.
     */
    public static long parseTime(String seconds) {
        return toLong(seconds);
    }

    public static long toEpochSeconds(String seconds) {
        return toLong(seconds);
    }

    /**
     * An epoch time in seconds, as milliseconds.
     */
    public static long toMillis(String seconds) {
        // For example, "1500000000" gives 1500000000000. Malformed text gives 0 ms, which is the
        // epoch itself.
        return toLong(seconds) * 1000L;
    }

    /**
     * An hour of the day, ".3" meaning half past (14.3 is 14:30).
     */
    public static double toHalfDayHours(String hours) {
        // The raw double is returned unchanged; splitting off the ".3" half hour is left to the
        // caller.
        return parseDouble(hours);
    }
}
