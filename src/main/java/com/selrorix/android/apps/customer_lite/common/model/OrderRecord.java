package com.selrorix.android.apps.customer_lite.common.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * An earlier order of the booking customer.
 */
public class OrderRecord {
}
