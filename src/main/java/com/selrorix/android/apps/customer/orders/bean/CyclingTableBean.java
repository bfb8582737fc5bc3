/*
 * Read-only holder of one timetable entry. Both values stay as text, and with no setters, only
 * deserialization fills them.
 */
package com.selrorix.android.apps.customer.orders.bean;

/**
 * One weekly visit of a recurring order: the weekday (1 = Monday) and the hour of the day, with
 * ".3" for half past (14.3 is 14:30).
 */
public class CyclingTableBean {

    private String week;
    private String time;

    public String getWeek() {
        return week;
    }

    public String getTime() {
        return time;
    }
}
