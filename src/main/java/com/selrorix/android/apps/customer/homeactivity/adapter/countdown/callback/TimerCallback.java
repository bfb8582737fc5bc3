/*
 * Delivers countdown events for one view: ticks with the milliseconds left, then finishing, each
 * with that view.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter.countdown.callback;

import android.view.View;

/**
 * Countdown callbacks of a view started with CountDownTask.start.
 */
public interface TimerCallback {
    void onTick(View view, long millisUntilFinished);

    void onFinish(View view);
}
