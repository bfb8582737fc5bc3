/*
 * The server's answer to a booking request, parsed from JSON on top of the shared ApiResponse
 * status. It carries the appointment placed along with its id and number.
 */
package com.selrorix.android.apps.customer_lite.appointment.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.ErrorCode;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;

/**
 * Answer to a booking: the appointment placed, or FULLY_BOOKED.
 */
public class AppointmentResult extends ApiResponse {

    @JSONField(name = "appointment")
    public Appointment appointment;

    @JSONField(name = "appointment_id")
    public long appointmentId;

    @JSONField(name = "appointment_no")
    public String appointmentNumber;

    /**
     * No professional is free at the time asked for.
     */
    public static boolean isFullyBooked(AppointmentResult result) {
        // Decided only by whether ResponseChecker finds the FULLY_BOOKED error code in the
        // response.
        return ResponseChecker.hasError(result, ErrorCode.FULLY_BOOKED);
    }
}
