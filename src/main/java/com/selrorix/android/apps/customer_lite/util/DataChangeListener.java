/*
 * Told by AppointmentPresenter once the region's home data is available.
 */
package com.selrorix.android.apps.customer_lite.util;

/**
 * Told when the home data of the region has been loaded.
 */
public interface DataChangeListener {

    void onDataChanged();
}
