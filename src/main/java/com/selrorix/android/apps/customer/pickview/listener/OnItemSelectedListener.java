/*
 * Callback receiving the wheel index that a drag or fling settled on.
 */
package com.selrorix.android.apps.customer.pickview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
