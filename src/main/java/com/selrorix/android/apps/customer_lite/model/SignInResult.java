/*
 * Reads the sign-in answer. coupon is an array, so one sign-in can bring several coupons, and
 * is_new reads as false when absent.
 */
package com.selrorix.android.apps.customer_lite.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer to a sign-in: the session token, whether the account is new, its avatar and welcome coupons.
 */
public class SignInResult extends ApiResponse {

    @JSONField(name = "is_new")
    public boolean isNew;

    @JSONField(name = "token")
    public String token;

    @JSONField(name = "avatar")
    public String avatar;

    @JSONField(name = "coupon")
    public Coupon[] coupon;
}
