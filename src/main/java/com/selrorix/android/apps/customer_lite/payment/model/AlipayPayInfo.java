package com.selrorix.android.apps.customer_lite.payment.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;

/**
 * Answer of an Alipay prepay request: the order text for the Alipay client and its RSA signature.
 */
public class AlipayPayInfo extends ApiResponse {

    @JSONField(name = "content")
    public String content;

    @JSONField(name = "signature")
    public String signature;
}
