/*
 * Turns server time text into date or date-time display text through one private formatter.
 */
package com.selrorix.android.apps.customer.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器时间转显示文字：纯数字按时间戳（10 位为秒，13 位为毫秒），否则是 "yyyy-MM-dd HH:mm:ss" 文字，截取所需部分
 */
public class DateUtils {

    public static String formatDate(String time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String formatTime(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String format(String time) {
        return formatTime(time);
    }

    private static String format(String time, String pattern) {
        // Empty text and the literal string "null" both show as empty.
        if (TextUtils.isEmpty(time) || "null".equals(time)) {
            return "";
        }
        if (TextUtils.isDigitsOnly(time)) {
            long value = Long.parseLong(time);
            // Ten or fewer digits count as seconds, so 1700000000 becomes 1700000000000
            // milliseconds; longer digit strings are taken as milliseconds already.
            if (time.length() <= 10) {
                value *= 1000;
            }
            // Formats in the device's default time zone.
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(value));
        }
        // Text forms are cut to the pattern's length, 10 characters for a date or 16 for date and
        // minutes, so seconds are dropped. Shorter text is returned whole.
        return time.length() > pattern.length() ? time.substring(0, pattern.length()) : time;
    }
}
