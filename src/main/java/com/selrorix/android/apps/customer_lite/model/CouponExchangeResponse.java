/*
 * Reads the coupon a claim code was exchanged for from the "coupon" key.
 */
package com.selrorix.android.apps.customer_lite.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer to a claim code: the coupon it gave.
 */
public class CouponExchangeResponse extends ApiResponse {

    @JSONField(name = "coupon")
    public Coupon coupon;
}
