/*
 * A LinearLayout subclass with only the code and XML constructors; it adds no badge drawing or
 * other behaviour.
 */
package com.selrorix.android.apps.customer.view.badgeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可显示角标的LinearLayout(订单数量入口)
 */
public class BGABadgeLinearLayout extends LinearLayout {

    public BGABadgeLinearLayout(Context context) {
        super(context);
    }

    public BGABadgeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
