/*
 * A ScrollView that stops intercepting a gesture once the total horizontal movement exceeds the
 * total vertical movement, so children keep horizontal drags.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 横向滑动距离大于纵向时不拦截触摸事件的ScrollView
 */
public class LRScrollViewExtend extends ScrollView {
    //上次触摸坐标及累计滑动距离
    private float lastX, lastY, totalDx = 0, totalDy = 0;

    public LRScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDx = totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();
                // Totals sum absolute steps: moves of (+8, +3) then (-6, +4) give 14 against 7.
                totalDx += Math.abs(currentX - lastX);
                totalDy += Math.abs(currentY - lastY);
                lastX = currentX;
                lastY = currentY;
                // Returning false leaves this event with the child; otherwise ScrollView's own
                // interception decides.
                if (totalDx > totalDy) return false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
