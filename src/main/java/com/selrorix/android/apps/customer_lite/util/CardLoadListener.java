/*
 * Told by AppointmentPresenter once cards are available, from memory or freshly loaded.
 */
package com.selrorix.android.apps.customer_lite.util;

/**
 * Told when the top-up cards of the region have been loaded.
 */
public interface CardLoadListener {

    void onViewReady();
}
