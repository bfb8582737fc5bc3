package com.selrorix.android.pt.widget;

import com.selrorix.android.apps.customer_lite.R;

/**
 * The drawables the widgets of this package use by default.
 */
final class Drawables {

    static final int tick_mark_active = R.drawable.tick_mark_active;
    static final int tick_mark_inactive = R.drawable.tick_mark_inactive;

    private Drawables() {
    }
}
