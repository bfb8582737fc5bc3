/*
 * A plain holder with public fields and setters, e.g. 90000 and 1000 mean 90 seconds left and one
 * tick per second.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter;

/**
 * Time left and tick interval of one countdown badge, in milliseconds.
 */
public class TimerModel {
    public long millisUntilFinish;
    public long interval;

    public void setMillisUntilFinish(long millisUntilFinish) {
        this.millisUntilFinish = millisUntilFinish;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
