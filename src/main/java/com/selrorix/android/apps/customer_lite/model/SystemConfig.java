/*
 * Reads two rule texts, each a plain string under its own key.
 */
package com.selrorix.android.apps.customer_lite.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * System configuration: the rule texts of coins and given-away coupons.
 */
public class SystemConfig extends ApiResponse {

    @JSONField(name = "claim_coins_rule")
    public String claimCoinsRule;

    @JSONField(name = "present_coupon_rules")
    public String presentCouponRules;
}
