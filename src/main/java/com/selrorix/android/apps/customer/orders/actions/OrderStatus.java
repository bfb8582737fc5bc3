/*
 * Maps the server's status names to the small integer codes used for orders, and formats weekday
 * numbers as labels. The cancel flow uses statusToIndex to test for pending payment.
 */
package com.selrorix.android.apps.customer.orders.actions;

public class OrderStatus {
    /**
     * Codes run 0 to 7, and statusToIndex returns only these values.
     */
    public static final int STATUS_PENDING_PAYMENT  = 0 ; //待支付
    public static final int STATUS_PAID             = 1 ; //已支付
    public static final int STATUS_AWAITING_SERVICE = 2 ; //待服务
    public static final int STATUS_SERVING          = 3 ; //服务中
    public static final int STATUS_AWAITING_REVIEW  = 4 ; //待评价
    public static final int STATUS_FINISHED         = 5 ; //已完成
    public static final int STATUS_CANCELLED        = 6 ; //已取消
    public static final int STATUS_EXPIRED          = 7 ; //逾期

    /**
     * Matching is exact and case-sensitive; null or any unlisted string returns
     * STATUS_PENDING_PAYMENT. For example, "paid" in lower case gives 0, the same as
     * "PENDING_PAYMENT".
     */
    public static int statusToIndex(final String status) {
        if (status == null) {
            return STATUS_PENDING_PAYMENT;
        }

        switch (status) {
            case "PENDING_PAYMENT":
                return STATUS_PENDING_PAYMENT;
            case "PAID":
                return STATUS_PAID;
            case "AWAITING_SERVICE":
                return STATUS_AWAITING_SERVICE;
            case "SERVING":
                return STATUS_SERVING;
            case "AWAITING_REVIEW":
                return STATUS_AWAITING_REVIEW;
            case "FINISHED":
                return STATUS_FINISHED;
            case "CANCELLED":
                return STATUS_CANCELLED;
            case "EXPIRED":
                return STATUS_EXPIRED;
        }
        return STATUS_PENDING_PAYMENT;
    }


    /**
     * 获取星期几
     */
    public static String getWeekdayLabel(int i){
        String weekStr = "";
        switch (i) {
            case 1:
                weekStr = "周一";
                break;
            case 2:
                weekStr = "周二";
                break;
            case 3:
                weekStr = "周三";
                break;
            case 4:
                weekStr = "周四";
                break;
            case 5:
                weekStr = "周五";
                break;
            case 6:
                weekStr = "周六";
                break;
            case 7:
                weekStr = "周日";
                break;
        }
        return weekStr;
    }
}
