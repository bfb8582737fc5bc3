/*
 * Plain mutable holder: the picker fills id, name and amount through setters and the receiver
 * reads them back, with nothing validated.
 */
package com.selrorix.android.apps.customer.mine.bean;

/**
 * The coupon picked on the coupon list, posted on the event bus to the cashier screens.
 */
public class CouponSelect {

    private String CouponId;
    private String CouponName;
    /**
     * A double here, while CouponsBean keeps its amount as a String.
     */
    private double Amouont;

    public String getCouponId() {
        return CouponId;
    }

    public void setCouponId(String couponId) {
        CouponId = couponId;
    }

    public String getCouponName() {
        return CouponName;
    }

    public void setCouponName(String couponName) {
        CouponName = couponName;
    }

    public double getAmouont() {
        return Amouont;
    }

    public void setAmouont(double amouont) {
        Amouont = amouont;
    }
}
