/*
 * Data holder shared by the list and detail screens. The server fields are filled only by
 * deserialization, since they have no setters. The three transient fields are the client's own
 * state and are changed through their setters.
 */
package com.selrorix.android.apps.customer.orders.bean;

import com.selrorix.android.apps.customer.bespeak.bean.SupportedPaymentMethodsBean;

import java.util.List;

/**
 * One order as the order list and the order detail send it. Times are epoch seconds. count,
 * is_all and IS_ORDER_DETAIL_ACTIVITY are set by the client: the seconds left to pay, whether a
 * cancel covers the whole cycle, and whether the order is shown on the detail screen.
 */
public class OrdersBean {

    private String id;
    private String serial_no;
    private String trans_no;
    private String job_no;
    private String title;
    private String service_description;
    private AddressBean address;
    /**
     * Kept as text; the adapter turns it into milliseconds through OrderNumberUtil.toEpochSeconds.
     */
    private String visit_time;
    private String placed_at;
    private String cancelled_at;
    private String remark;
    private String review;
    private String reason_for_cancelled;
    /**
     * The amounts are doubles. The list row prints grand_total_amount directly after the "￥" sign.
     */
    private double total_amount;
    private double grand_total_amount;
    private double cancel_money;
    /**
     * Only the codes and ids offered here can be paid with, and CashierDialog lists exactly these.
     */
    private List<SupportedPaymentMethodsBean> supported_payment_methods;
    private List<ProfessionalsBean> professionals;
    /**
     * Carries an int code and a string code. The adapter picks buttons and colour from
     * string_code, and passes only the int code on to the detail screen.
     */
    private StatusBean status;
    private StatusDataBean status_data;
    private boolean cycling;

    /**
     * Gson skips transient fields in both directions, so every freshly parsed order starts with
     * count 0, is_all false and the detail flag false until a setter changes them.
     */
    private transient long count;
    private transient boolean is_all;
    private transient boolean IS_ORDER_DETAIL_ACTIVITY;

    public String getId() {
        return id;
    }

    public String getSerial_no() {
        return serial_no;
    }

    public String getTrans_no() {
        return trans_no;
    }

    public String getJob_no() {
        return job_no;
    }

    public String getTitle() {
        return title;
    }

    public String getService_description() {
        return service_description;
    }

    public AddressBean getAddress() {
        return address;
    }

    public String getVisit_time() {
        return visit_time;
    }

    public String getPlaced_at() {
        return placed_at;
    }

    public String getCancelled_at() {
        return cancelled_at;
    }

    public String getRemark() {
        return remark;
    }

    public String getReview() {
        return review;
    }

    public String getReason_for_cancelled() {
        return reason_for_cancelled;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public double getGrand_total_amount() {
        return grand_total_amount;
    }

    public double getCancel_money() {
        return cancel_money;
    }

    public List<SupportedPaymentMethodsBean> getSupported_payment_methods() {
        return supported_payment_methods;
    }

    public List<ProfessionalsBean> getProfessionals() {
        return professionals;
    }

    public StatusBean getStatus() {
        return status;
    }

    public StatusDataBean getStatus_data() {
        return status_data;
    }

    public boolean isCycling() {
        return cycling;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    /**
     * The getter is named after the field itself, with no "get" or "is" prefix added.
     */
    public boolean is_all() {
        return is_all;
    }

    public void setIs_all(boolean is_all) {
        this.is_all = is_all;
    }

    /**
     * Like is_all(), this getter carries the field's own name.
     */
    public boolean IS_ORDER_DETAIL_ACTIVITY() {
        return IS_ORDER_DETAIL_ACTIVITY;
    }

    public void setIS_ORDER_DETAIL_ACTIVITY(boolean IS_ORDER_DETAIL_ACTIVITY) {
        this.IS_ORDER_DETAIL_ACTIVITY = IS_ORDER_DETAIL_ACTIVITY;
    }

    /**
     * Either part may be absent. The adapter checks only the address object for null before
     * joining land_mark and line with no separator.
     */
    public static class AddressBean {

        private String land_mark;
        private String line;

        public String getLand_mark() {
            return land_mark;
        }

        public String getLine() {
            return line;
        }
    }

    public static class ProfessionalsBean {

        private String name;
        private String avatar;
        private String mobile;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMobile() {
            return mobile;
        }
    }

    /**
     * label is the text shown for the status as sent by the server.
     */
    public static class StatusBean {

        private int code;
        private String string_code;
        private String label;

        public int getCode() {
            return code;
        }

        public String getString_code() {
            return string_code;
        }

        public String getLabel() {
            return label;
        }
    }

    public static class StatusDataBean {

        /**
         * Kept as the server's text; the class does not parse it.
         */
        private String expire;

        public String getExpire() {
            return expire;
        }
    }
}
