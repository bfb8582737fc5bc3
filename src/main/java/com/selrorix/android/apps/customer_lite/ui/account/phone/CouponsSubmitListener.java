/*
 * Callback for the premium-coupon picker, which hands back the whole chosen set as one array.
 */
package com.selrorix.android.apps.customer_lite.ui.account.phone;

import com.selrorix.android.apps.customer_lite.common.model.PromotionCoupon;

/**
 * Told which premium coupons were picked for the prepaid card.
 */
public interface CouponsSubmitListener {

    void onCouponsSelected(PromotionCoupon[] coupons);
}
