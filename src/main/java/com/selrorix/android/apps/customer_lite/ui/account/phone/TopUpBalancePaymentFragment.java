/*
 * Shows the payment step for topping up a prepaid card. onCreate reads the card and coupons from
 * the arguments, and onViewCreated shows the denomination and coupon list and hands both to a
 * child PaymentComponent found in the layout. A click on the action view and the component's
 * onPaymentRequested callback both go through submitPayment, and the component's end-state
 * callbacks reset the action button. A click on the rules view is forwarded to the host activity,
 * which must implement PricingRulesListener. onResume fills in the account name and balance from
 * the app's active order when the user is authorized.
 */
package com.selrorix.android.apps.customer_lite.ui.account.phone;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.AccountInfo;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.common.model.PrepaidCard;
import com.selrorix.android.apps.customer_lite.common.model.PromotionCoupon;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedSingleFragment;
import com.selrorix.android.apps.customer_lite.ui.phone.CheckoutCallback;
import com.selrorix.android.apps.customer_lite.ui.phone.PaymentComponent;
import com.selrorix.android.apps.customer_lite.ui.phone.PaymentMode;
import com.selrorix.android.apps.customer_lite.util.LoadingUtils;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.util.LogUtil;

import de.halfreal.spezi.views.ProgressButton;

public class TopUpBalancePaymentFragment extends BaseAuthorizedSingleFragment implements CheckoutCallback {

    protected static final String                className = TopUpBalancePaymentFragment.class.getName();
    private static final String                  logTag             = LogUtil.makeLogTag(TopUpBalancePaymentFragment.className);

    /**
     * Set in onAttach and cleared in onDetach, so it can only be used while the fragment is
     * attached.
     */
    private PricingRulesListener listener;
    private ScrollView scroller;

    /**
     * Read from the arguments in onCreate and dereferenced without a null check in onViewCreated,
     * so newInstance must receive a non-null card.
     */
    PrepaidCard prepaidCard = null;
    /**
     * May be null; updatePremiumsSection and CouponRefresher both check for that before reading
     * it.
     */
    PromotionCoupon[] coupons = null;

    /**
     * actions buttons references
     */
    private ProgressButton      actionButton;
    /**
     * Assigned in onViewCreated, and submitPayment depends on it being set.
     */
    PaymentComponent paymentComponent;

    /**
     * Both fields are set in onCreateView; CouponRefresher reads them to find the section and to
     * build its rows.
     */
    Context   context;
    View rootView;

    @Override
    public final void onPaymentRequested() {
        // Goes through submitPayment so that a request from the component changes the button
        // exactly as a direct click does.
        submitPayment();
    }

    @Override
    public final void onPaymentStarted() {

    }

    @Override
    public final void onPaymentViewCreated() {

    }

    @Override
    public final void onPaymentSucceeded(String message) {
        // Success, failure, cancellation and stop all make the same a() call on the button.
        actionButton.a();
    }

    @Override
    public final void onPaymentFailed() {
        actionButton.a();
    }

    @Override
    public final void onPaymentCanceled() {
        actionButton.a();
    }

    @Override
    public final void onPaymentStopped() {
        actionButton.a();
    }

    @Override
    public final void onPaymentMethodChanged() {
    }

    /**
     * Returns early when the component's submitPayment returns false, so b() on the button runs
     * only after a submission is accepted.
     */
    private void submitPayment() {
        if (!paymentComponent.submitPayment()) {
            return;
        }

        actionButton.b();
    }

    /**
     * Stores the card and coupons under the keys that onCreate reads back; a null coupon array is
     * allowed.
     */
    protected static TopUpBalancePaymentFragment newInstance(final PrepaidCard prepaidCard,
                                                             final PromotionCoupon[] coupons) {
        final TopUpBalancePaymentFragment fragment = new TopUpBalancePaymentFragment();
        final Bundle args = new Bundle();
        args.putParcelable("ARG_KIND", prepaidCard);
        args.putParcelableArray("ARG_COUPONS", coupons);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // parent itself.
        rootView = inflater.inflate(R.layout.v2_fragment_top_up_balance_payment, parent, false);
        context = rootView.getContext();

        final ScrollView scroller = (ScrollView) this.rootView.findViewById(R.id.scroller);
        this.scroller = scroller;

        final ProgressButton actionButton = (ProgressButton) this.rootView.findViewById(R.id.action);
        this.actionButton = actionButton;
        // Both views call this fragment's onClick; ids it does not match fall through to the base
        // class.
        this.actionButton.setOnClickListener(this);
        this.rootView.findViewById(R.id.rules).setOnClickListener(this);

        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // PricingRulesListener.
        listener = (PricingRulesListener)activity;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();

        // getArguments is assumed non-null, which holds when the fragment is built through
        // newInstance.
        prepaidCard = args.getParcelable("ARG_KIND");
        coupons = (PromotionCoupon[]) args.getParcelableArray("ARG_COUPONS");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("会员充值");

        ViewUtil.setText(ViewUtil.findTextView(rootView, R.id.amount), String.valueOf(prepaidCard.denomination));

        updatePremiumsSection();

        // show all payment methods
        paymentComponent = (PaymentComponent) getChildFragmentManager().findFragmentById(R.id
                .fragment_payment_methods);
        // the payment component may only be set up in top-up mode
        if (paymentComponent.mode != null && paymentComponent.mode != PaymentMode.TOP_UP) {
            // A component already set to any other mode is rejected with an exception that names
            // that mode.
            throw new RuntimeException(String.format("You should not setup the card with %s mode",
                    paymentComponent.mode.name()));
        }
        // A null mode counts as unset and is defaulted, so after these two checks the mode is
        // always TOP_UP.
        if (paymentComponent.mode == null) {
            paymentComponent.mode = PaymentMode.TOP_UP;
        }
        // The component gets the same card and array objects through its fields before any payment
        // is submitted.
        paymentComponent.prepaidCard = prepaidCard;
        paymentComponent.promotionCoupons = coupons;
        paymentComponent.setTitleShown(true);

        bindUpButton();
    }

    /**
     * Whether the section is shown depends on the card's premiums, while the title total and the
     * rows come from coupons. For example, coupons with par 10 and quantity 3 plus par 5 and
     * quantity 2 give 30 + 10 = 40. Null coupons give a total of 0 and no rows.
     */
    final void updatePremiumsSection() {
        if (prepaidCard.premiums == null || prepaidCard.premiums.length == 0) {
            ViewUtil.hide((View) rootView.findViewById(R.id.section_premiums));
        } else {
            int amount = 0;
            if (coupons != null && coupons.length != 0) {
                for (final PromotionCoupon coupon : coupons) {
                    amount += coupon.par * coupon.quantity;
                }
            }
            ViewUtil.setText(rootView, R.id.premiums_title, String.format("%s元代金券清单", amount));
            new CouponRefresher(this, coupons).populate();
        }
    }

    @Override
    public final void onPaymentMethodMissing() {
        // Called when the component reports that no payment method is chosen, and scrolls the page
        // to its bottom.
        scroller.fullScroll(ScrollView.FOCUS_DOWN);
    }

    public static void doNothing() {

    }

    @Override
    public final void onHide() {

    }

    @Override
    public final void onShow() {

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.action: {
                submitPayment();
                break;
            }
            case R.id.rules: {
                listener.showTopUpRules();
                break;
            }
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Resets and re-enables the button and dismisses the loading indicator, then shows the message
     * with a listener that only closes the dialog.
     */
    public final void onError(final String message) {
        actionButton.a();
        ViewUtil.enable(actionButton);
        LoadingUtils.dismiss(getActivity());

        ToastUtil.show(getActivity(), message, new ErrorDialogListener(this, getActivity()));
    }

    @Override
    public final void onSessionExpired() {
        actionButton.a();
        ToastUtil.show(getActivity(), getString(R.string.not_logged_toast));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Refreshes the inherited authorized flag, which must happen before the flag is read
        // below.
        updateAuthorized();

        if (authorized) {
            final AccountInfo ai = getApp().getActiveOrder();
            if (ai != null) {
                ViewUtil.setText(rootView, R.id.account, ai.getAccountName());
                // Shows two decimals, so 12.5 appears as 12.50; String.format without a Locale
                // uses the device's default decimal separator.
                ViewUtil.setText(rootView, R.id.balance, String.format("%.2f", Double.valueOf(ai.balance)));
            }
        }
    }

    /**
     * Lists the picked coupons under the premiums title, one row each.
     */
    static final class CouponRefresher {
        private final TopUpBalancePaymentFragment fragment;
        private final PromotionCoupon[] coupons;

        CouponRefresher(TopUpBalancePaymentFragment fragment, PromotionCoupon[] coupons) {
            this.fragment = fragment;
            this.coupons = coupons;
        }

        final void populate() {
            ViewGroup section = (ViewGroup) fragment.rootView.findViewById(R.id.section_premiums);
            View title = section.findViewById(R.id.premiums_title);
            // Walks backwards so that removing index i does not shift the children still to be
            // visited. Only the title is kept, so repeated calls do not stack rows.
            for (int i = section.getChildCount() - 1; i >= 0; i--) {
                if (section.getChildAt(i) != title) {
                    section.removeViewAt(i);
                }
            }
            // With null coupons the section keeps only its title.
            if (coupons == null) {
                return;
            }
            for (PromotionCoupon coupon : coupons) {
                // Uses the context captured in onCreateView, so populate must run after the view
                // is created.
                TextView row = new TextView(fragment.context);
                row.setText(String.format("%s元%s券 x %s", coupon.par, coupon.designName, coupon.quantity));
                section.addView(row);
            }
        }
    }

    /**
     * Closes the error dialog whichever button is pressed.
     */
    static final class ErrorDialogListener implements DialogInterface.OnClickListener {
        private final TopUpBalancePaymentFragment fragment;
        private final Activity activity;

        ErrorDialogListener(TopUpBalancePaymentFragment fragment, Activity activity) {
            this.fragment = fragment;
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
