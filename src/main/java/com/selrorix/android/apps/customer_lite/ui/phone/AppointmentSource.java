/*
 * Tells the appointment-placed screen which flow led to it.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * The screen that opened the appointment-placed screen.
 */
public enum AppointmentSource {
    BOOKING,
    REVIEW
}
