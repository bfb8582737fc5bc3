package com.selrorix.android.apps.customer_lite.appointment.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;

/**
 * A page of the appointment list.
 */
public class AppointmentListChunk extends ApiResponse {
}
