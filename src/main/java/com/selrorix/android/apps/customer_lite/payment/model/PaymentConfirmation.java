/*
 * Reads the order id and appointment number of a confirmed payment; order_id reads as 0 when
 * absent.
 */
package com.selrorix.android.apps.customer_lite.payment.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;

/**
 * The order a confirmed payment paid.
 */
public class PaymentConfirmation extends ApiResponse {

    @JSONField(name = "order_id")
    public long orderId;

    @JSONField(name = "appointment_no")
    public String appointmentNumber;
}
