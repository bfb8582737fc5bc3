package com.selrorix.android.apps.customer_lite.common.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A customer review of a professional.
 */
public class Review {
}
