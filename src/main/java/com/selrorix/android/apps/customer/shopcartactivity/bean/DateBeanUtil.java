/*
 * Turns a half-hour slot number into hh:mm text.
 */
package com.selrorix.android.apps.customer.shopcartactivity.bean;

import java.util.Locale;

/**
 * Time of day of a half-hour slot index: slot 0 is 00:00, slot 17 is 08:30.
 */
public class DateBeanUtil {

    public static String getDateTime(int slot) {
        // Odd slots fall on the half hour: slot 35 gives 17 and 1*30, i.e. 17:30.
        return String.format(Locale.US, "%02d:%02d", slot / 2, slot % 2 * 30);
    }
}
