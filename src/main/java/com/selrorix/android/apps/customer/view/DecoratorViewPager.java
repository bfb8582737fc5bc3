/*
 * While a finger is on the pager, asks the registered parent not to intercept touches, so the
 * parent cannot take over a horizontal swipe; the request is lifted on up or cancel.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 嵌在可滚动父控件里的ViewPager: 手指按下时请父控件不要拦截, 让横向滑动留给ViewPager
 */
public class DecoratorViewPager extends ViewPager {
    /**
     * Set through setNestedpParent; while it is null the pager behaves like a plain ViewPager.
     */
    private ViewGroup nestedParent;

    public DecoratorViewPager(Context context) {
        super(context);
    }

    public DecoratorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestedpParent(ViewGroup nestedParent) {
        this.nestedParent = nestedParent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (nestedParent != null) {
            int action = ev.getActionMasked();
            // Sent for every event before dispatch, so each move after down renews the request,
            // and only up or cancel lifts it.
            nestedParent.requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
