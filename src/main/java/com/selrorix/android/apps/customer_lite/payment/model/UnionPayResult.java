/*
 * Reads the UnionPay transaction number from the "tn" key.
 */
package com.selrorix.android.apps.customer_lite.payment.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;

/**
 * A UnionPay transaction number.
 */
public class UnionPayResult extends ApiResponse {

    @JSONField(name = "tn")
    public String tn;
}
