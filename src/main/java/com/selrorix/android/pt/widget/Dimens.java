package com.selrorix.android.pt.widget;

import com.selrorix.android.apps.customer_lite.R;

/**
 * The dimensions the widgets of this package use by default.
 */
final class Dimens {

    static final int tick_mark_radius = R.dimen.tick_mark_radius;

    private Dimens() {
    }
}
