/*
 * Receives CommonTabLayout clicks, split into a newly selected tab and a repeat tap.
 */
package com.selrorix.android.apps.customer.view.indicatorlan;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
