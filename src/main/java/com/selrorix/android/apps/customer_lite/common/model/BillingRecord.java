/*
 * One balance-history line as fastjson maps it. amount is a plain double, and income tells whether
 * the money came in or went out.
 */
package com.selrorix.android.apps.customer_lite.common.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A line of the balance history.
 */
public class BillingRecord {

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "created_at")
    public String createdAt;

    @JSONField(name = "amount")
    public double amount;

    /** True for money coming in (a top-up or a refund). */
    @JSONField(name = "is_income")
    public boolean income;
}
