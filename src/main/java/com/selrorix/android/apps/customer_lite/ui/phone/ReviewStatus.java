/*
 * Int codes for the review steps, in order: PHONE 0, COUPON 1, SUBMIT 2.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * Steps of the booking review: sign in by phone, apply a coupon, submit.
 */
public final class ReviewStatus {
    public static final int PHONE = 0;
    public static final int COUPON = 1;
    public static final int SUBMIT = 2;

    private ReviewStatus() {
    }
}
