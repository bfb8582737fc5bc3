/*
 * Toggles rows inside sections. Hiding a row also hides its section once no child of it is
 * visible, and showing a row reopens the section.
 */
package com.selrorix.android.apps.customer_lite.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shows and hides the rows of a section of a screen.
 */
public final class LayoutUtil {

    private LayoutUtil() {
    }

    /**
     * Shows the row, and the section with it (hideSection hides the section with its last row).
     */
    public static void showSection(ViewGroup section, View row) {
        row.setVisibility(View.VISIBLE);
        section.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the row of the section, and the section with it when no other row shows.
     */
    public static void hideSection(ViewGroup section, View row) {
        row.setVisibility(View.GONE);
        // Every child counts, not only rows, so a header that is always VISIBLE keeps the section
        // shown, while INVISIBLE children count as hidden. With rows A (GONE) and B (VISIBLE),
        // hiding B leaves none visible and the section goes.
        for (int i = 0; i < section.getChildCount(); i++) {
            if (section.getChildAt(i).getVisibility() == View.VISIBLE) {
                return;
            }
        }
        section.setVisibility(View.GONE);
    }

    /**
     * Shows the row, and the container with it.
     */
    public static void showInContainer(ViewGroup container, View row) {
        row.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
    }
}
