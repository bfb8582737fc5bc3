/*
 * Parses colour text in rgb form or in the hash forms Android reads, and offers a variant that
 * turns any failure into 0.
 */
package com.selrorix.android.apps.customer.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * 服务器给的颜色文字（"#RRGGBB"、"#AARRGGBB"、"rgb(r,g,b)"、"rgba(r,g,b,a)"）转成颜色值
 */
public class ColorUtils {

    /**
     * Throws IllegalArgumentException on text that is no colour.
     */
    public static int parseColor(String color) {
        // A null argument throws NullPointerException here; parseColorSafe avoids that by checking
        // for empty text first.
        String s = color.trim();
        if (s.startsWith("rgb")) {
            // The text between the first "(" and the last ")" is split on commas. Too few parts
            // throws ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException,
            // both runtime exceptions that parseColorSafe catches.
            String[] parts = s.substring(s.indexOf('(') + 1, s.lastIndexOf(')')).split(",");
            int r = Integer.parseInt(parts[0].trim());
            int g = Integer.parseInt(parts[1].trim());
            int b = Integer.parseInt(parts[2].trim());
            // Alpha arrives as a fraction from 0 to 1 and is scaled: 0.5 gives round(127.5) = 128.
            // Without a fourth part the colour is opaque, 255.
            int a = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
            return Color.argb(a, r, g, b);
        }
        return Color.parseColor(s);
    }

    /**
     * Like parseColor, but an empty or bad colour gives 0 (transparent).
     */
    public static int parseColorSafe(String color) {
        if (TextUtils.isEmpty(color)) {
            return 0;
        }
        try {
            return parseColor(color);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int parseColorInt(String color) { return parseColorSafe(color); }
}
