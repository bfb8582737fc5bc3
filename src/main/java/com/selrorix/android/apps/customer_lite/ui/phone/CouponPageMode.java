/*
 * Modes of the coupon list: VIEW to browse, PICK to choose.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * Whether the coupon list is only shown or picked from.
 */
public enum CouponPageMode {
    VIEW,
    PICK
}
