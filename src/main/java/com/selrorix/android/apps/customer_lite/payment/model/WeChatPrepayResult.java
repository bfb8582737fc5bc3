package com.selrorix.android.apps.customer_lite.payment.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;

/**
 * A WeChat prepay id for a charge, with the pay request's nonce and the sign the server made for it.
 */
public class WeChatPrepayResult extends ApiResponse {

    @JSONField(name = "charge_no")
    public String chargeNum;

    @JSONField(name = "params")
    public Params params;

    public static class Params {
        @JSONField(name = "prepayid")
        public String prePayId;

        @JSONField(name = "timestamp")
        public String timestamp;

        @JSONField(name = "noncestr")
        public String nonceStr;

        @JSONField(name = "sign")
        public String sign;
    }
}
