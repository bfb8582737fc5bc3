/*
 * Gson target for a coupon list: the top level holds only the coupons array, and each CouponsBean
 * carries the id, amount, validity window and display fields, all read-only once parsed. Gson
 * fills fields by name, so each field name is the JSON key.
 */
package com.selrorix.android.apps.customer.mine.bean;

import java.util.List;

/**
 * The user's usable coupons (CASH_LIST_PATH); the cashier screens hand over the same "coupons"
 * list for picking one.
 */
public class CouponDetailBean {

    /**
     * Null when the JSON has no "coupons" key; CouponActivity checks for that before adding.
     */
    private List<CouponsBean> coupons;

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    public static class CouponsBean {

        private String id;
        /**
         * Kept as the String the server sends, not as a number.
         */
        private String amount;
        private boolean is_free_trial;
        private String valid_limit;
        private String kind_name;
        private String design_name;
        private String valid_from;
        private String valid_to;
        private String action;

        public String getId() {
            return id;
        }

        public String getAmount() {
            return amount;
        }

        /**
         * The getter name follows the field name is_free_trial.
         */
        public boolean isIs_free_trial() {
            return is_free_trial;
        }

        public String getValid_limit() {
            return valid_limit;
        }

        public String getKind_name() {
            return kind_name;
        }

        public String getDesign_name() {
            return design_name;
        }

        public String getValid_from() {
            return valid_from;
        }

        public String getValid_to() {
            return valid_to;
        }

        public String getAction() {
            return action;
        }
    }
}
