/*
 * Hosts the prepaid-card top-up flow. The card from the "PREPAID_CARD" extra goes first to a
 * coupon-customizing fragment, and the activity finishes when no card is given. That fragment
 * calls back through CouponsSubmitListener and PricingRulesListener, which this activity
 * implements. Picked coupons open the payment fragment, or update it when it is already shown. The
 * pricing-detail and top-up-rules fragments slide in from the bottom and are shown only when no
 * fragment with their tag is found.
 */
package com.selrorix.android.apps.customer_lite.ui.account.phone;

import android.content.Intent;
import android.os.Bundle;

import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.common.model.PrepaidCard;
import com.selrorix.android.apps.customer_lite.common.model.PromotionCoupon;
import com.selrorix.android.apps.customer_lite.ui.BaseCardFragmentAuthorizedActivity;
import com.selrorix.android.apps.customer_lite.ui.ControllingFragment;
import com.selrorix.android.apps.customer_lite.ui.phone.PaymentComponent;
import com.selrorix.android.apps.customer_lite.ui.phone.PricingDetailFragment;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;

public class TopUpBalanceActivity extends BaseCardFragmentAuthorizedActivity implements CouponsSubmitListener, PricingRulesListener {

    private PrepaidCard card;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_top_up_balance);

        final Intent intent = getIntent();
        if (intent.hasExtra("PREPAID_CARD")) {
            card = intent.getParcelableExtra("PREPAID_CARD");
        }

        // A missing extra or a null value leaves card null, and the activity finishes before any
        // fragment is shown.
        if (card == null) {
            finish();
            return;
        }

        showFragment(TopUpBalanceCustomizeCouponsFragment.newInstance(card), "TAG_CUSTOMIZING_COUPONS");

        // The customizing fragment is already in place when the sign-in screen is opened for a
        // user who is not authorized.
        updateAuthorized();
        if (!authorized) {
            ApiClientProvider.openSignIn(this);
        }
    }

    @Override
    public final void showPricingDetail(int serviceId) {
        if (findFragment("PricingDetailFragment") == null) {
            PricingDetailFragment fragment = (PricingDetailFragment) PricingDetailFragment.newInstanceForServiceId(serviceId);
            showFragment(fragment, "PricingDetailFragment", R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

    @Override
    public final void onCouponsSelected(PromotionCoupon[] coupons) {
        ControllingFragment fragment = findFragment(TopUpBalancePaymentFragment.className);
        if (fragment == null) {
            showFragment(TopUpBalancePaymentFragment.newInstance(card, coupons), TopUpBalancePaymentFragment.className);
        } else {
            // An existing payment fragment is reused. Its card and coupons are replaced, its
            // premiums section is redrawn, and PaymentAmountLoader gives its payment component the
            // new card and coupons.
            TopUpBalancePaymentFragment paymentFragment = (TopUpBalancePaymentFragment) fragment;
            paymentFragment.prepaidCard = card;
            paymentFragment.coupons = coupons;
            paymentFragment.paymentComponent.promotionCoupons = paymentFragment.coupons;
            paymentFragment.updatePremiumsSection();
            PaymentAmountLoader.load(new PaymentAmountLoader(paymentFragment, paymentFragment.coupons));
            TopUpBalancePaymentFragment.doNothing();
        }
    }

    @Override
    public final void showTopUpRules() {
        if (findFragment("TopUpRulesFragment") == null) {
            TopUpRulesFragment newFragment = (TopUpRulesFragment) TopUpRulesFragment.newInstance(card);
            showFragment(newFragment, "TopUpRulesFragment", R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

    /**
     * Reloads what the payment component charges for the card with the picked coupons.
     */
    static final class PaymentAmountLoader {
        private final TopUpBalancePaymentFragment fragment;
        private final PromotionCoupon[] coupons;

        PaymentAmountLoader(TopUpBalancePaymentFragment fragment, PromotionCoupon[] coupons) {
            this.fragment = fragment;
            this.coupons = coupons;
        }

        /**
         * Both the card and the coupons are set on the component before setTitleShown(true).
         */
        static void load(PaymentAmountLoader loader) {
            PaymentComponent component = loader.fragment.paymentComponent;
            component.prepaidCard = loader.fragment.prepaidCard;
            component.promotionCoupons = loader.coupons;
            component.setTitleShown(true);
        }
    }
}
