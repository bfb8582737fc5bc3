/*
 * Package-private aliases of the active and inactive tick-mark drawable resource ids, for widgets
 * in this package.
 */
package com.selrorix.android.pt.widget;

import com.selrorix.android.apps.customer_lite.R;

/**
 * 部件使用的图片资源
 */
final class Drawables {
    static final int tick_mark_active = R.drawable.tick_mark_active;
    static final int tick_mark_inactive = R.drawable.tick_mark_inactive;

    private Drawables() {
    }
}
