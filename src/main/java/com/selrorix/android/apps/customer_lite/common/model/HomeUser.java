package com.selrorix.android.apps.customer_lite.common.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;

/**
 * The customer a contact name belongs to.
 */
public class HomeUser extends ApiResponse {
}
