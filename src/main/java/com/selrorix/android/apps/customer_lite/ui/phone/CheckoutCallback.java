/*
 * Progress callbacks of the payment component: view creation, method changes or a missing method,
 * start and stop, then success with a message, failure, cancel or an expired session.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * What the payment component reports its progress to: the screen or fragment that holds it.
 */
public interface CheckoutCallback {

    void onPaymentViewCreated();

    void onPaymentMethodChanged();

    void onPaymentMethodMissing();

    void onPaymentStarted();

    void onPaymentStopped();

    void onPaymentSucceeded(String message);

    void onPaymentFailed();

    void onPaymentCanceled();

    void onSessionExpired();

    /**
     * The holder's pay action, which the holder also runs from its own button.
     */
    void onPaymentRequested();
}
