package com.selrorix.android.apps.customer_lite.common.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A line of the balance history.
 */
public class BillingRecord {
}
