/*
 * Immutable triple for a tab: its tag, the fragment class to build, and the arguments bundle,
 * stored as given.
 */
package com.selrorix.android.apps.customer_lite.ui.widget;

import android.os.Bundle;

/**
 * What a tab shows: the fragment class and its arguments, under the tab's tag.
 */
public final class TabContent {

    public final String tag;
    public final Class<?> fragmentClass;
    public final Bundle args;

    public TabContent(String tag, Class<?> fragmentClass, Bundle args) {
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }
}
