/*
 * Fills a shared tip layout through the platform ids text1 and icon. The text is always replaced,
 * and the icon is either hidden or loaded and shown, so a reused container never keeps a stale
 * icon.
 */
package com.selrorix.android.apps.customer_lite.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fills a tip container (layout tip_view: an icon and a text) that stands in for an empty list.
 */
public final class EmptyStateView {

    private EmptyStateView() {
    }

    public static void show(View container, CharSequence text) {
        ((TextView) container.findViewById(android.R.id.text1)).setText(text);
        // GONE, so the hidden icon takes no space in the layout.
        container.findViewById(android.R.id.icon).setVisibility(View.GONE);
    }

    public static void show(View container, int iconResId, CharSequence text) {
        ((TextView) container.findViewById(android.R.id.text1)).setText(text);
        ImageView icon = (ImageView) container.findViewById(android.R.id.icon);
        icon.setImageResource(iconResId);
        // Made visible again, since an earlier text-only call may have hidden it.
        icon.setVisibility(View.VISIBLE);
    }
}
