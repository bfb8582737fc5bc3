/*
 * A TextView subclass with only the code and XML constructors; it adds no number animation or
 * other behaviour.
 */
package com.selrorix.android.apps.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 首页显示预约人数的数字文本
 */
public class RiseNumberTextView extends TextView {

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
