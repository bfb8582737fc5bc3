/*
 * Called when the professionals list's criteria change.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * Told that the criteria of the professionals list changed.
 */
public interface PresenterListener {

    void onCriteriaChanged();
}
