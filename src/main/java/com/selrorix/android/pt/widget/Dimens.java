/*
 * Package-private alias of the tick-mark radius dimension resource id, for widgets in this
 * package.
 */
package com.selrorix.android.pt.widget;

import com.selrorix.android.apps.customer_lite.R;

/**
 * 部件使用的尺寸资源
 */
final class Dimens {
    static final int tick_mark_radius = R.dimen.tick_mark_radius;

    private Dimens() {
    }
}
