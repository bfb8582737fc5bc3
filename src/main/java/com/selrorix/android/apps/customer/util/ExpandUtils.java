/*
 * Switches a section between two alternative views so exactly one is shown; GONE rather than
 * INVISIBLE gives the hidden view's space back to the layout.
 */
package com.selrorix.android.apps.customer.util;

import android.view.View;

/**
 * 展开或收起一段：展开时显示大视图、隐藏小视图，收起相反
 */
public class ExpandUtils {

    public void showLarge(View largeView, View littleView) {
        largeView.setVisibility(View.VISIBLE);
        littleView.setVisibility(View.GONE);
    }

    public void showLittle(View largeView, View littleView) {
        largeView.setVisibility(View.GONE);
        littleView.setVisibility(View.VISIBLE);
    }
}
