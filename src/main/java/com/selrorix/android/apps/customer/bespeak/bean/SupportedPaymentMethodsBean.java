/*
 * Pairs a method code with the numeric id sent on payment; there are only getters, so both values
 * come from parsing.
 */
package com.selrorix.android.apps.customer.bespeak.bean;

/**
 * A payment method the server accepts for an order: its code (BALANCE, ALIPAY, WXPAY...) and the
 * id the pay request sends as payType.
 */
public class SupportedPaymentMethodsBean {

    private int id;
    private String code;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }
}
