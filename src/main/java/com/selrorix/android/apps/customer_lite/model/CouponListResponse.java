/*
 * Reads the account's coupons from the "data" array.
 */
package com.selrorix.android.apps.customer_lite.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The coupons of the account.
 */
public class CouponListResponse extends ApiResponse {

    @JSONField(name = "data")
    public Coupon[] data;
}
