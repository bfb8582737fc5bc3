// Stand-in for the Alipay SDK (payment): no Alipay here, so a payment answers "cancelled" (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean paid;

    /** For tests only: makes the following payments answer paid (9000) instead of cancelled. */
    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    /**
     * The activity is ignored in this stub, while Alipay uses it to show its payment screen.
     */
    public PayTask(Activity activity) {
    }

    /** The outcome as the keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? resultOf(orderInfo) : "");
        result.put("memo", paid ? "处理成功" : "用户取消");
        return result;
    }

    /** The outcome as the text "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo) {
        Map<String, String> r = payV2(orderInfo, true);
        return "resultStatus={" + r.get("resultStatus") + "};memo={" + r.get("memo") + "};result={" + r.get("result") + "}";
    }

    /** A paid order's result echoes the order it paid. */
    private static String resultOf(String orderInfo) {
        return "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"},\"order\":\""
                + (orderInfo == null ? "" : orderInfo.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"}";
    }
}
