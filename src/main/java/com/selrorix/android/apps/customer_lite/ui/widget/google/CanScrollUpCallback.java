/*
 * Callback that decides for a MultiSwipeRefreshLayout whether its content can still scroll up.
 */
package com.selrorix.android.apps.customer_lite.ui.widget.google;

/**
 * Tells a MultiSwipeRefreshLayout whether its content can still scroll up, in which case a pull
 * scrolls the content instead of refreshing.
 */
public interface CanScrollUpCallback {

    boolean canScrollUp();
}
