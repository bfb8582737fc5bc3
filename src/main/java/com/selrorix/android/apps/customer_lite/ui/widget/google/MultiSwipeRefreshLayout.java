/*
 * Overrides the one check SwipeRefreshLayout uses to decide whether a downward pull refreshes, and
 * hands it to a public callback.
 */
package com.selrorix.android.apps.customer_lite.ui.widget.google;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * A SwipeRefreshLayout whose content is not its direct child: the callback says whether the
 * content can scroll up.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

    public CanScrollUpCallback canScrollUpCallback;

    public MultiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        // When a callback is set it wholly replaces the default check of the direct child;
        // returning true lets the pull scroll the content.
        if (canScrollUpCallback != null) {
            return canScrollUpCallback.canScrollUp();
        }
        return super.canChildScrollUp();
    }
}
