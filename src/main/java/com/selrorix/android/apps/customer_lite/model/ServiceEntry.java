package com.selrorix.android.apps.customer_lite.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A service item a professional offers.
 */
public class ServiceEntry {
}
