/*
 * Converts dp to pixels using a density captured when the instance is made, and can rescale an
 * activity's display metrics so layouts fit a fixed width.
 */
package com.selrorix.android.apps.customer.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp 换算，以及按 360dp 屏宽适配一个界面的密度
 */
public class DensityUtil2 {

    private final float density;

    private DensityUtil2(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static DensityUtil2 getInstance(Context context) {
        return new DensityUtil2(context);
    }

    public int dp(int dp) { return dpToPx(dp); }

    public int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds positive values to nearest: 10dp at density 2.75 is
        // 27.5, which gives 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Scales the activity's metrics so that the screen is 360dp wide.
     */
    public static void adjustDensity(Activity activity) {
        // The fields below are written straight into the metrics object the resources return.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        if (dm.widthPixels <= 0 || dm.density <= 0) {
            return;
        }
        // A 1080-pixel-wide screen gives density 3.0 and densityDpi 480.
        float target = dm.widthPixels / 360f;
        // Carries the old scaledDensity-to-density ratio onto the new density, so the user's font
        // scale is kept.
        dm.scaledDensity = dm.scaledDensity / dm.density * target;
        dm.density = target;
        dm.densityDpi = (int) (160 * target);
    }
}
