/*
 * Reads the coupon given for a reported share.
 */
package com.selrorix.android.apps.customer_lite.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer to a reported share: the coupon given for it, if any.
 */
public class ShareReward extends ApiResponse {

    @JSONField(name = "coupon")
    public Coupon coupon;

    public final boolean hasCoupon() {
        // False when the answer carried no coupon.
        return coupon != null;
    }
}
