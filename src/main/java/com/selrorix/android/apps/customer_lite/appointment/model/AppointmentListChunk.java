/*
 * One page of appointments parsed from JSON: hasMore comes from has_more, total from total, and
 * the appointments from the orders array.
 */
package com.selrorix.android.apps.customer_lite.appointment.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;

/**
 * A page of the appointment list: {"responseStatus": {...}, "total": int, "has_more": bool,
 * "orders": [Appointment]}.
 */
public class AppointmentListChunk extends ApiResponse {

    @JSONField(name = "total")
    public int total;

    @JSONField(name = "has_more")
    public boolean hasMore;

    @JSONField(name = "orders")
    public Appointment[] appointments;
}
