/*
 * The interface through which a list hears how one page request went: onLoaded or onNoData after a
 * successful answer, onLoadError after a failure, stopRefreshing when the call is refused because
 * a request is still running.
 */
package com.selrorix.android.apps.customer_lite.util;

import com.selrorix.android.apps.customer_lite.appointment.model.AppointmentListChunk;

/**
 * A list of appointments told how loading one of its pages went.
 */
public interface AppointmentsCallback {

    /** The server has no appointments of the kind; force when the list was refreshed. */
    void onNoData(boolean force);

    /**
     * updated is the failed answer, or null when the request failed without any answer.
     */
    void onLoadError(boolean force, AppointmentListChunk updated);

    /** A page arrived; more when the server has further pages. */
    void onLoaded(boolean force, boolean more);

    void stopRefreshing();
}
