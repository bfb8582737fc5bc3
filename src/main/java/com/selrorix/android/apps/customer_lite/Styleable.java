/*
 * Re-exports the app's R.styleable arrays so widgets read their layout attributes through one
 * class, at the indices noted.
 */
package com.selrorix.android.apps.customer_lite;

/**
 * The attribute sets the app's own widgets read from their layouts.
 */
public final class Styleable {

    /** Index 0 buttonIcon, 1 buttonLabel. */
    public static final int[] DashboardActionButton = R.styleable.DashboardActionButton;

    /** Index 0 cellMode, 1 cellModeEnabled, 2 cellStretch, 3 gutter, 4 showCellDividers. */
    public static final int[] DashboardLayout = R.styleable.DashboardLayout;

    /**
     * Only static fields, so the class is never instantiated.
     */
    private Styleable() {
    }
}
