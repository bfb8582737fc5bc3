/*
 * Callback the payment component reports to: the previewed Appointment or the failed load result.
 * After that it reports the placed order's id and appointment number, an order failure message, or
 * a general payment error.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import com.selrorix.android.apps.customer_lite.appointment.model.Appointment;
import com.selrorix.android.apps.customer_lite.appointment.model.AppointmentResult;

/**
 * What the payment component reports about the order it previews and places.
 */
public interface OnPaymentListener {

    void onAppointmentLoaded(Appointment appointment);

    void onAppointmentLoadFailed(AppointmentResult result);

    void onOrderPlaced(long orderId, String appointmentNumber);

    void onOrderFailed(String message);

    void onPaymentError();
}
