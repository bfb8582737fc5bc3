/*
 * One page of the balance history, mapped from "histories". hasNextPage tells whether another page
 * follows.
 */
package com.selrorix.android.apps.customer_lite.common.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;

/**
 * A page of the balance history.
 */
public class BillingHistoryResponse extends ApiResponse {

    @JSONField(name = "histories")
    public BillingRecord[] histories;

    @JSONField(name = "has_next_page")
    public boolean hasNextPage;
}
