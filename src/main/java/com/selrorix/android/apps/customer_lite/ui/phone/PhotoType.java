/*
 * Kinds of review uploads, each carrying a display label.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * Kinds of files a review uploads.
 */
public enum PhotoType {
    PHOTO("照片");

    private final String label;

    PhotoType(String label) {
        this.label = label;
    }

    /**
     * Null maps to an empty string rather than throwing, so callers can show the result directly.
     */
    public static String describe(PhotoType type) {
        return type == null ? "" : type.label;
    }
}
