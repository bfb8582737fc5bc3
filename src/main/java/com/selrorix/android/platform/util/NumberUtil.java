/*
 * Float ratio of two ints: ratio(3, 4) is 0.75, and b = 0 gives Infinity or NaN instead of
 * throwing.
 */
package com.selrorix.android.platform.util;

/**
 * 数值换算
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    /**
     * a 与 b 的比值
     */
    public static float ratio(int a, int b) {
        return (float) a / (float) b;
    }
}
