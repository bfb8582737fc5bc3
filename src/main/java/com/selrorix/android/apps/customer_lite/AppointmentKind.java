package com.selrorix.android.apps.customer_lite;

/**
 * The two lists of appointments; code is the status the server filters by.
 */
public enum AppointmentKind {
    AWAITING_SERVICE(1),
    COMPLETED(2);

    public final int code;

    AppointmentKind(int code) {
        this.code = code;
    }
}
