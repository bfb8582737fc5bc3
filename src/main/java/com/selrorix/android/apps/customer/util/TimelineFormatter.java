/*
 * Formats a comment's time text by passing it unchanged to DateUtils.formatDate.
 */
package com.selrorix.android.apps.customer.util;

/**
 * 评论时间的显示，与 DateUtils.formatDate 相同
 */
public class TimelineFormatter {

    public static String format(String timeline) {
        return DateUtils.formatDate(timeline);
    }
}
