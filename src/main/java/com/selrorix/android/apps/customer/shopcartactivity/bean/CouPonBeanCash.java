/*
 * Carries a top-level amount and one selected coupon with its id, amount and group name. Every
 * field is read-only through getters.
 */
package com.selrorix.android.apps.customer.shopcartactivity.bean;

/**
 * The coupons usable on a cart (CASH_LIST_PATH), with the one the server picks selected.
 */
public class CouPonBeanCash {
    private double amount;
    private SelectedBean selected;

    public double getAmount() {
        return amount;
    }

    public SelectedBean getSelected() {
        return selected;
    }

    /**
     * The selected coupon has its own amount, kept apart from the outer amount.
     */
    public static class SelectedBean {
        private String id;
        private double amount;
        private String group_name;

        public String getId() {
            return id;
        }

        public double getAmount() {
            return amount;
        }

        public String getGroup_name() {
            return group_name;
        }
    }
}
