/*
 * Converts dp to pixels, rounding to nearest, using either the system's display metrics or a given
 * context's.
 */
package com.selrorix.android.apps.customer.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp 转 px
 */
public class DensityUtils {

    public static int dipToPx(float dp) {
        // System resources carry no per-context configuration, so this can differ from the context
        // version on a screen whose metrics were changed.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) { return dipToPxWithContext(context, dp); }

    public static int dipToPxWithContext(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
