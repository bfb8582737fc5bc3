package com.selrorix.android.apps.customer_lite.payment.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;

/**
 * Answer of a UnionPay prepay request: the transaction number the UnionPay client pays.
 */
public class UnionPayResult extends ApiResponse {

    @JSONField(name = "tn")
    public String tn;
}
