/*
 * Both shadows are empty, so no TabHost or TabSpec method is replaced and the framework code runs.
 * Host extends ShadowViewGroup so that TabHost keeps the view-group shadow behaviour it inherits.
 */
package com.selrorix.android.apps.customer_lite;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost and TabSpec shadows hang the tab indicators on the TabHost itself and keep the tabs
 * aside; these empty shadows, named in @Config, put them back so the framework's TabHost runs as on a device
 * (the indicators in the TabWidget at the bottom).
 */
public final class FrameworkTabs {

    private FrameworkTabs() {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
