/*
 * Reads the account balance and tells whether it covers an amount.
 */
package com.selrorix.android.apps.customer_lite.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The account balance.
 */
public class BalanceInfo extends ApiResponse {

    @JSONField(name = "balance")
    public float balance;

    public final boolean hasEnough(double amount) {
        // Equal counts as enough: a balance of 30 covers 30.
        return balance >= amount;
    }
}
