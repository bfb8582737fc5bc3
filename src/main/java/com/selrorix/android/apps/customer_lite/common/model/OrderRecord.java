/*
 * An earlier order mapped from JSON: who booked it, the fee as an int, and a timeline text.
 */
package com.selrorix.android.apps.customer_lite.common.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * An earlier order of the booking customer.
 */
public class OrderRecord {
    @JSONField(name = "booker")
    public String booker;

    @JSONField(name = "fee")
    public int fee;

    @JSONField(name = "timeline")
    public String timeline;
}
