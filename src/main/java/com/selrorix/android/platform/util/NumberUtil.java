package com.selrorix.android.platform.util;

/**
 * Arithmetic helpers.
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    /**
     * numerator / denominator as a float, 0 for a zero denominator.
     */
    public static float ratio(int numerator, int denominator) {
        return denominator == 0 ? 0f : (float) numerator / denominator;
    }
}
