/*
 * Adds no behaviour of its own; it only exposes TextView's code and XML constructors.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * LRDropDownMenu 的标签文字
 */
public class LRGymTextView extends TextView {

    public LRGymTextView(Context context) {
        super(context);
    }

    public LRGymTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
