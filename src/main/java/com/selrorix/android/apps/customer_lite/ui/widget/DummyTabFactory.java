/*
 * Gives TabHost an empty, zero-size view for every tag, so the tab widget only shows indicators
 * while the pages are drawn elsewhere.
 */
package com.selrorix.android.apps.customer_lite.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Tab content of tabs whose pages live in a ViewPager: an empty view.
 */
public final class DummyTabFactory implements TabHost.TabContentFactory {

    private final Context context;

    public DummyTabFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        View view = new View(context);
        // Zero minimums keep the placeholder from taking any space.
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);
        return view;
    }
}
