/*
 * Holds the pay number, the total and the offered payment methods from submitting a cart. All are
 * read-only through getters.
 */
package com.selrorix.android.apps.customer.shopcartactivity.bean;

import com.selrorix.android.apps.customer.bespeak.bean.SupportedPaymentMethodsBean;

import java.util.List;

/**
 * The answer to submitting a cart for payment: the pay number, the amount due and the payment
 * methods offered.
 */
public class SubmitCashier {
    private String pay_no;
    /**
     * A double, so amounts can carry binary rounding error; format the value before showing it.
     */
    private double total_amount;
    /**
     * Returned exactly as held, which may be null.
     */
    private List<SupportedPaymentMethodsBean> supported_payment_methods;

    public String getPay_no() {
        return pay_no;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public List<SupportedPaymentMethodsBean> getSupported_payment_methods() {
        return supported_payment_methods;
    }
}
