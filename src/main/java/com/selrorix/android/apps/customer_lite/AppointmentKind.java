/*
 * Names the two appointment lists: those still awaiting service and those completed.
 */
package com.selrorix.android.apps.customer_lite;

/**
 * The two lists of the appointments tab.
 */
public enum AppointmentKind {
    AWAITING_SERVICE,
    COMPLETED
}
