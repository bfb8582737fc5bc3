/*
 * Reads the items a professional offers from the "entries" array.
 */
package com.selrorix.android.apps.customer_lite.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The service items a professional offers.
 */
public class ServiceContentResult extends ApiResponse {

    @JSONField(name = "entries")
    public ServiceEntry[] entries;
}
