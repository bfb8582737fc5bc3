/*
 * Maps the result code string from the Alipay client to a fixed status, each with a message for
 * the user.
 */
package com.selrorix.android.apps.customer_lite.core.payment.alipay;

/**
 * Result statuses of the Alipay client, by its result code.
 */
public enum AlipayStatus {
    SUCCESS("9000", "支付成功"),
    PROCESSING("8000", "正在处理中"),
    PAYMENT_FAILED("4000", "订单支付失败"),
    ORDER_PARAMS_INCORRECT("4001", "订单参数错误"),
    BUYER_CANCELED("6001", "用户中途取消"),
    NETWORK_ERROR("6002", "网络连接出错"),
    WAP_PAYMENT_FAILED("7001", "网页支付失败"),
    UNKNOWN("", "支付结果未知");

    public final String code;
    public final String message;

    AlipayStatus(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * A linear scan over the values; a null or unlisted code matches nothing and falls through to
     * UNKNOWN.
     */
    public static AlipayStatus fromCode(String code) {
        for (AlipayStatus status : values()) {
            if (status.code.equals(code)) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
