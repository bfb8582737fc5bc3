/*
 * Which of three payments the payment component runs.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * What the payment component pays: a new booking, a provider's bill, or a top-up.
 */
public enum PaymentMode {
    PRE_PAYMENT,
    CHECKOUT,
    TOP_UP
}
