/*
 * Reads screen width and height in pixels from the display metrics taken from the context's
 * resources when the object is made; getInstance always builds a new object.
 */
package com.selrorix.android.apps.customer.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕宽高（px）
 */
public class ScreenUtils {

    private final DisplayMetrics metrics;

    private ScreenUtils(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static ScreenUtils getInstance(Context context) {
        return new ScreenUtils(context);
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }
}
