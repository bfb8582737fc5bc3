/*
 * Response that wraps the array of earlier orders, which fastjson maps from "records".
 */
package com.selrorix.android.apps.customer_lite.common.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;

/**
 * Earlier orders of the booking customer.
 */
public class OrderRecords extends ApiResponse {

    @JSONField(name = "records")
    public OrderRecord[] records;
}
