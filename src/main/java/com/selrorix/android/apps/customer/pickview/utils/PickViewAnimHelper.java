/*
 * Chooses the popup's enter and exit animation resources by gravity: bottom slides and any other
 * gravity fades. getAnimationRes is the same lookup under a second name.
 */
package com.selrorix.android.apps.customer.pickview.utils;

import android.view.Gravity;

import com.selrorix.android.apps.customer.R;

/**
 * 弹出选择框的进出动画: 底部的滑入滑出, 其他位置淡入淡出
 */
public class PickViewAnimHelper {

    public static int getAnimResId(int gravity, boolean isInAnimation) {
        // Only an exact BOTTOM matches; combined flags such as BOTTOM|CENTER_HORIZONTAL fall
        // through to the fades.
        if (gravity == Gravity.BOTTOM) {
            return isInAnimation ? R.anim.pickview_slide_in_bottom : R.anim.pickview_slide_out_bottom;
        }
        return isInAnimation ? R.anim.pickview_fade_in : R.anim.pickview_fade_out;
    }

    public static int getAnimationRes(int gravity, boolean isInAnimation) {
        return getAnimResId(gravity, isInAnimation);
    }
}
