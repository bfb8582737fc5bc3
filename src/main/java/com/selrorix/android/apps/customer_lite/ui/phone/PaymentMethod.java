/*
 * Immutable wrapper around a payment method's row id. fromId is the only way to build one, and
 * every call returns a new instance.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * The payment method picked, named by the id of its row in the method list.
 */
public final class PaymentMethod {

    public final int methodId;

    private PaymentMethod(int methodId) {
        this.methodId = methodId;
    }

    public static PaymentMethod fromId(int methodId) {
        return new PaymentMethod(methodId);
    }
}
