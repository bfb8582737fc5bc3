/*
 * Horizontal row of day views built from a BaseAdapter. The caller sets adapter and itemCount,
 * then calls populate. Each view gets an equal weighted width and the shared click listener. A
 * click marks only the tapped child as selected and reports it, with its child index, to
 * dayListener.
 */
package com.selrorix.android.apps.customer_lite.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A row of service days built from an adapter; one day at a time is selected and reported to
 * the listener.
 */
public class ServiceDatePicker extends LinearLayout {

    public DaySelectListener dayListener;
    public int itemCount;
    public BaseAdapter adapter;
    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A disabled picker ignores taps and leaves the selection unchanged.
            if (v == null || !isEnabled()) {
                return;
            }
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(getChildAt(i) == v);
            }
            if (dayListener != null) {
                dayListener.onDaySelected(v, indexOfChild(v));
            }
        }
    };

    public ServiceDatePicker(Context context) {
        super(context);
    }

    public ServiceDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the days shown with the adapter's first itemCount views.
     */
    public void populate() {
        // Every rebuild asks the adapter for fresh views with a null convertView, so nothing is
        // recycled; itemCount must not exceed what the adapter can supply.
        removeAllViews();
        for (int i = 0; i < itemCount; i++) {
            View day = adapter.getView(i, null, this);
            day.setOnClickListener(itemClickListener);
            addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
