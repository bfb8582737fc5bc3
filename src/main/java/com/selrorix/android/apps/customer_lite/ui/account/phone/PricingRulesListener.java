/*
 * Callback for the prepaid-card screens: one method opens a service's pricing by id, the other
 * opens the top-up rules.
 */
package com.selrorix.android.apps.customer_lite.ui.account.phone;

/**
 * Opens the pricing detail of a coupon's service and the top-up rules of the prepaid card.
 */
public interface PricingRulesListener {

    void showPricingDetail(int serviceId);

    void showTopUpRules();
}
