package com.selrorix.android.apps.customer_lite.payment.model;

import com.selrorix.android.apps.customer_lite.model.ApiResponse;

/**
 * Answer of a pay-result query on an order: the status alone.
 */
public class OrderCreatedResult extends ApiResponse {
}
