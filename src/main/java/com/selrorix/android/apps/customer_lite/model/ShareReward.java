package com.selrorix.android.apps.customer_lite.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer of a reported share: the coupon given for it, if any.
 * {"responseStatus": {...}, "coupon": {"amount": int}}.
 */
public class ShareReward extends ApiResponse {

    @JSONField(name = "coupon")
    public Coupon coupon;

    public final boolean hasCoupon() {
        return coupon != null && coupon.amount > 0;
    }

    public static class Coupon {
        @JSONField(name = "amount")
        public int amount;
    }
}
