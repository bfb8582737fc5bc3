/*
 * Int codes for the checkout button's next action, in order: IDLE 0, TRY_COUPON 1, TRY_PAY 2.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * What the checkout button does next: nothing yet, apply the picked coupon, or pay.
 */
public final class CheckoutState {
    public static final int IDLE = 0;
    public static final int TRY_COUPON = 1;
    public static final int TRY_PAY = 2;

    private CheckoutState() {
    }
}
