/*
 * Reads the Alipay order string and its signature, both kept as the text the server sent.
 */
package com.selrorix.android.apps.customer_lite.payment.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;

/**
 * An Alipay order string and the server's signature of it.
 */
public class AlipaySignature extends ApiResponse {

    @JSONField(name = "content")
    public String content;

    @JSONField(name = "signature")
    public String signature;
}
