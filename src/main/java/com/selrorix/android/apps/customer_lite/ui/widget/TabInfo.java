/*
 * Immutable page entry: its tag, the fragment class to build, and the arguments bundle, stored as
 * given.
 */
package com.selrorix.android.apps.customer_lite.ui.widget;

import android.os.Bundle;

/**
 * A page of a TabPagerAdapter: the tab's tag and the fragment class and arguments it shows.
 */
public final class TabInfo {

    public final String tag;
    public final Class<?> clss;
    public final Bundle args;

    public TabInfo(String tag, Class<?> clss, Bundle args) {
        this.tag = tag;
        this.clss = clss;
        this.args = args;
    }
}
