package com.selrorix.android.apps.customer_lite.payment.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;

/**
 * Answer of a WeChat prepay request: the charge number and the prepay id with its timestamp.
 */
public class WeChatPayInfo extends ApiResponse {

    @JSONField(name = "charge_no")
    public String chargeNum;

    @JSONField(name = "params")
    public SignParams params;
}
