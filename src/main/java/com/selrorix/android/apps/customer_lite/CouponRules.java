/*
 * Holds the two rule texts as final fields; the claim-coins rule is stored under the name html.
 */
package com.selrorix.android.apps.customer_lite;

/**
 * Rule texts from the system configuration: claiming coins (HTML) and the coupons given away.
 */
public class CouponRules {

    public final String html;
    public final String presentCouponRules;

    public CouponRules(String claimCoinsRule, String presentCouponRules) {
        this.html = claimCoinsRule;
        this.presentCouponRules = presentCouponRules;
    }
}
