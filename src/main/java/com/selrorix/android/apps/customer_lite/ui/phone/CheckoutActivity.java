/*
 * Runs the checkout screen for a placed appointment. It reads the payment advice from the
 * launching intent, shows its service, amount and avatar, and hosts a payment-method fragment. A
 * tap on the pay button calls processCheckout, which walks a small state machine: it first applies
 * a picked coupon over the API and, once that call succeeds, submits payment through the fragment.
 * If the coupon call fails, the state is left at TRY_PAY, so the next tap goes straight to
 * payment. Network and dialog callbacks are static nested classes that hold the activity and
 * forward to static helpers, which update mCheckoutState, mCouponApplied and the button's loading
 * state. A main-looper handler clears a notification 4000 ms after the last resetTimeout.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.appointment.model.Appointment;
import com.selrorix.android.apps.customer_lite.appointment.model.AppointmentResult;
import com.selrorix.android.apps.customer_lite.checkout.model.PaymentAdvice;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.Coupon;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.ui.BaseCrossfadeAuthorizedActivity;
import com.selrorix.android.apps.customer_lite.util.AccountSync;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.CheckoutIntentParser;
import com.selrorix.android.apps.customer_lite.util.ResponseErrorHandler;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.net.ResponseListener;
import com.selrorix.android.platform.util.LogUtil;
import com.selrorix.android.platform.util.image.AsyncImageLoader;

import de.halfreal.spezi.views.ProgressButton;

import java.util.Collection;

public class CheckoutActivity extends BaseCrossfadeAuthorizedActivity implements
        CheckoutCallback {

    /**
     * The log tag is built from the review fragment's class name, not from this activity's.
     */
    public static final String REVIEW_FRAGMENT_CLASS_NAME = AppointmentReviewFragment.class
            .getName();

    public static final String TAG = LogUtil.makeLogTag(REVIEW_FRAGMENT_CLASS_NAME);

    private BookingHost mHost;

    private BookingAppointmentActivity.Booking mBooking;

    /**
     * Payment details parsed from the current intent. onNewIntent replaces them, bindCheckoutInfo
     * reads them, and onPaymentViewCreated hands them to the payment fragment.
     */
    private PaymentAdvice mAdvice;

    private ScrollView mScrollView;

    private ProgressButton mPayButton;

    private AsyncImageLoader mImageLoader;

    /**
     * Looked up in onPaymentViewCreated, and only when authorized. setLoading, refreshPayLabel and
     * processCheckout dereference it, so they rely on that callback having run first.
     */
    private PaymentComponent mPaymentComponent;

    /**
     * The coupon chosen on this screen. When it is non-null, processCheckout tries the coupon
     * before paying, and its amount decides the pay label.
     */
    private Coupon mPickedCoupon;

    private boolean mPendingPayment = false;

    private View mAddCouponButton;

    private View mCancelCouponButton;

    private TextView mCouponLabel;

    private boolean mResumed = false;

    private boolean mPaymentFinished = false;

    /**
     * True once the server accepted the coupon for this appointment. It is package-private so the
     * static callbacks can set it, and it decides whether cancelling the coupon also calls the
     * API.
     */
    boolean mCouponApplied;

    private Appointment mPlacedAppointment = null;

    /**
     * A single instance, so resetTimeout can remove it from the handler before posting it again.
     */
    private final Runnable mCheckoutTimeoutRunnable = new CheckoutTimeoutTask(this);

    /**
     * Holds one of the CheckoutState values. IDLE means the next checkout must first decide
     * whether to try the coupon.
     */
    int mCheckoutState = CheckoutState.IDLE;

    private ResponseListener<AppointmentResult> mAppointmentListener
            = new AppointmentListener(this);

    /**
     * Bound to the main looper, so the delayed timeout task runs on the UI thread.
     */
    private final Handler mHandler = new CheckoutHandler(this);

    private void setTextById(int resId, String value) {
        TextView tv = (TextView) findViewById(resId);
        tv.setText(value);
    }

    // 清除通知
    static void clearNotification(CheckoutActivity activity) {
        // Cancels the notification with id 1 through the compat manager; CheckoutTimeoutTask is
        // what calls this.
        NotificationManagerCompat manager = NotificationManagerCompat.from(activity);
        manager.cancel(1);
    }

    /**
     * On success the account is refreshed and the screen finishes. If the shared error handler
     * takes the response, loading simply stops. Otherwise an error toast is shown, and its
     * listener stops loading when dismissed.
     */
    static void onAppointmentResult(CheckoutActivity activity, AppointmentResult result) {
        if (ResponseChecker.isSuccess(result)) {
            AccountSync.refresh(activity);
            activity.finish();
            ResponseChecker.messageOf(result, "预约完成");
        } else if (ResponseErrorHandler.handle(activity, result)) {
            activity.setLoading(true);
        } else {
            ToastUtil.show(activity,
                    ResponseChecker.messageOf(result, "预约出错了"),
                    new AppointmentErrorListener(activity));
        }
    }

    /**
     * On success the coupon is marked applied, the state moves to TRY_PAY, and processCheckout is
     * re-entered so payment follows in the same flow. On failure loading stops and the state still
     * moves to TRY_PAY, so the next tap skips the coupon step.
     */
    static void onCouponApplied(CheckoutActivity activity, ApiResponse response) {
        if (ResponseChecker.isSuccess(response)) {
            activity.mCouponApplied = true;
            activity.mCheckoutState = CheckoutState.TRY_PAY;
            activity.processCheckout();
        } else {
            activity.setLoading(true);
            activity.mCheckoutState = CheckoutState.TRY_PAY;
            // The toast appears only when the shared handler did not already deal with the
            // response.
            if (!ResponseErrorHandler.handle(activity, response)) {
                ToastUtil.show(activity,
                        ResponseChecker.messageOf(response, "无法使用该‘代金券’"));
            }
        }
    }

    /**
     * Reached only from a successful cancel response.
     */
    static void onCouponCancelled(CheckoutActivity activity) {
        activity.mCouponApplied = false;
    }

    /**
     * The argument is inverted: true stops loading and false starts it. Nothing happens while no
     * payment method is selected. Clickability follows the argument for every method, but
     * account-balance payment returns before the progress calls, so for that method only
     * clickability changes.
     */
    private void setLoading(boolean stopLoading) {
        boolean toStartLoading = !stopLoading;
        PaymentMethod paymentMethod = mPaymentComponent.getSelectedMethod();
        if (null != paymentMethod) {
            mPayButton.setClickable(stopLoading);
            switch (paymentMethod.methodId) {
                case R.id.account_balance_pay:
                    return;
                default:
                    break;
            }
            if (toStartLoading) {
                mPayButton.b();
            } else {
                mPayButton.a();
            }
        }
    }

    /**
     * Back to IDLE, so the next processCheckout re-evaluates whether a coupon must be applied
     * first.
     */
    static void resetCheckoutState(CheckoutActivity activity) {
        activity.mCheckoutState = CheckoutState.IDLE;
    }

    /**
     * A transport error on the coupon call is handled like the failed branch of onCouponApplied,
     * with a fixed message.
     */
    static void onCouponApplyFailed(CheckoutActivity activity) {
        activity.setLoading(true);
        activity.mCheckoutState = CheckoutState.TRY_PAY;
        ToastUtil.show(activity, "无法使用该‘代金券’");
    }

    /**
     * Loading stops only once the error dialog is dismissed, through AppointmentFailureListener.
     */
    static void onAppointmentFailed(CheckoutActivity activity) {
        ToastUtil.show(activity, "预约出错了",
                new AppointmentFailureListener(activity));
    }

    static void onRequestFinished(CheckoutActivity activity) {
        activity.setLoading(true);
    }

    /**
     * Removing first keeps at most one pending timeout, so the notification clears 4000 ms after
     * the latest call. For example, calls at 0 ms and 3000 ms clear it at 7000 ms.
     */
    private void resetTimeout() {
        mHandler.removeCallbacks(mCheckoutTimeoutRunnable);
        mHandler.postDelayed(mCheckoutTimeoutRunnable, 4000);
    }

    /**
     * The fragment is added only when none with its tag exists, so recreation and onNewIntent
     * never stack a second copy. executePendingTransactions runs the commit immediately rather
     * than on a later pass.
     */
    private void setupPaymentFragment() {
        final String className = PaymentComponent.className;
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(className);
        if (null == fragment) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragment_payment_methods,
                    PaymentComponent.newInstance(PaymentMode.CHECKOUT), className);
            ft.commit();
            fm.executePendingTransactions();
        }
    }

    /**
     * The button's parent container is what is hidden, so its visibility is set instead of the
     * button's.
     */
    private void showPayButton() {
        View vg = (View) mPayButton.getParent();
        vg.setVisibility(View.VISIBLE);
    }

    /**
     * The image loader is created once and reused across new intents. A non-empty remark is loaded
     * as the avatar image; an empty one leaves the avatar as it is. The amount is formatted with
     * two decimals, e.g. 12.5 becomes 12.50 followed by the unit.
     */
    private void bindCheckoutInfo() {
        ImageView avatar = (ImageView) findViewById(R.id.avatar);
        String remark = mAdvice.remark;
        if (null == mImageLoader) {
            mImageLoader = new AsyncImageLoader(this, (byte) 0);
        }
        if (!TextUtils.isEmpty(remark)) {
            mImageLoader.load(remark, avatar);
        }
        setTextById(R.id.service, mAdvice.description);
        setTextById(R.id.amount, String.format("%.2f 元", mAdvice.amount));
    }

    /**
     * Works in two passes. The first resolves IDLE into TRY_COUPON when a coupon is picked, else
     * into TRY_PAY, and leaves other states untouched. The second acts on the resulting state, so
     * a call made after a failed coupon goes straight to payment.
     */
    final void processCheckout() {
        switch (mCheckoutState) {
            case CheckoutState.IDLE:
                boolean hasCoupon = null != mPickedCoupon;
                mCheckoutState = hasCoupon
                        ? CheckoutState.TRY_COUPON
                        : CheckoutState.TRY_PAY;
                break;

            default:
                break;
        }

        switch (mCheckoutState) {
            case CheckoutState.TRY_COUPON:
                // The coupon call is asynchronous. CouponApplyCallback moves the state to TRY_PAY
                // and, on success, calls back into this method to submit payment.
                ApiClientProvider.get(this)
                        .getApiClient().applyCoupon(mPlacedAppointment.serialNumber, mPickedCoupon.id,
                        new CouponApplyCallback(this));
                break;

            case CheckoutState.TRY_PAY:
                // Loading starts only when the fragment accepted the submission; setLoading(false)
                // is what starts it.
                if (mPaymentComponent.submitPayment()) {
                    setLoading(false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 更新支付页面按钮的说明
     */
    private void refreshPayLabel() {
        // The label changes only while the button's a flag is false. A coupon at least as large as
        // the list price leaves nothing to pay: with list price 50, a coupon of 50 gives the
        // submit label, while a coupon of 30 falls through to the payment label. No coupon counts
        // as amount 0, which never selects the submit label.
        if (!mPayButton.a) {
            boolean usedCash = false;
            // 计算已用优惠券
            double amount = null == mPickedCoupon
                    ? 0 : mPickedCoupon.amount;
            if (0 != amount && mPlacedAppointment.listPrice <= amount) {
                usedCash = true;
            }

            if (usedCash) {
                mPayButton.setText("确定提交");
            } else {
                String payLabel = "付款";
                PaymentMethod paymentMethod = mPaymentComponent.getSelectedMethod();
                if (null != paymentMethod) {
                    switch (paymentMethod.methodId) {
                        // Account-balance payment gets its own label instead of the default
                        // payment text.
                        case R.id.account_balance_pay:
                            payLabel = "继续";
                            break;

                        default:
                            break;
                    }
                }
                mPayButton.setText(payLabel);
            }
        }
    }

    @Override
    public final void onPaymentMethodMissing() {
        // Brings the bottom of the scroller into view when payment is attempted without a method.
        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    @Override
    public final void onSessionExpired() {
        // A lost session stops loading and shows the not-logged-in toast.
        setLoading(true);
        ToastUtil.show(this, getString(R.string.not_logged_toast));
    }

    @Override
    public final void onPaymentRequested() {
        processCheckout();
    }

    @Override
    public final void onPaymentFailed() {
        // Failure, cancellation and stopping only end the loading state; mCheckoutState keeps its
        // current value.
        setLoading(true);
    }

    @Override
    public final void onPaymentCanceled() {
        setLoading(true);
    }

    @Override
    public final void onPaymentStopped() {
        setLoading(true);
    }

    @Override
    public final void onPaymentSucceeded(String message) {
    }

    @Override
    public final void onPaymentStarted() {
    }

    public void finish() {
        super.finish();
    }

    @Override
    protected final View getFadeInView() {
        // There are no crossfade views here: both getters return null.
        return null;
    }

    @Override
    protected final View getFadeOutView() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final FragmentManager fm = getSupportFragmentManager();
        // The fragments are forwarded by hand, each only when its isVisible() check passes.
        if (null != fm) {
            // getFragments may be null or empty; the checks skip the loop in both cases.
            Collection<Fragment> fragments = fm.getFragments();
            if (null != fragments && !fragments.isEmpty()) {
                for (Fragment fragment : fragments) {
                    if (fragment.isVisible()) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The action id runs checkout. The coupon buttons react only while the pay button's a flag
        // is false. Any other id goes to the base class.
        int id = v.getId();
        switch (id) {
            case R.id.action:
                processCheckout();
                break;
            case R.id.section_coupons:
                if (!mPayButton.a) {
                    ViewUtil.hideSoftInput(mPayButton);
                    // Coupon selection is delegated to the host for the booking's category.
                    mHost.selectCoupon(mBooking.category.id);
                }
                break;
            case R.id.cancel_coupon:
                if (!mPayButton.a) {
                    ViewUtil.hideSoftInput(mPayButton);
                    // The coupon is dropped locally at once. The server-side cancel is sent only
                    // if the coupon had been applied, and mCouponApplied clears only when that
                    // call succeeds.
                    mPickedCoupon = null;
                    if (mCouponApplied) {
                        ApiClientProvider.get(this)
                                .getApiClient()
                                .cancelCoupon(mPlacedAppointment.serialNumber,
                                new CouponRemoveCallback(this));
                    }

                    mPaymentComponent.clearCouponAndRefresh();

                    Appointment appointment = mPlacedAppointment;
                    // mPickedCoupon is null at this point, so isCouponUp is false and the totals
                    // below are recomputed without any coupon.
                    boolean isNightUp = appointment.supplementFee > 0;
                    boolean isCouponUp = null != mPickedCoupon;
                    // The supplement row shows only for a positive fee, e.g. 15 as 15.00; zero or
                    // a negative fee hides it.
                    if (isNightUp) {
                        String supplement = String.format("%.2f",
                                appointment.supplementFee);
                        setTextById(R.id.supplement_fee, supplement);
                        ViewUtil.show(findViewById(R.id.night_supplement_fee_container));
                    } else {
                        ViewUtil.hide(findViewById(R.id.night_supplement_fee_container));
                    }

                    String total = String.format("%.2f", appointment.listPrice);
                    setTextById(R.id.total, total);
                    ViewUtil.show(findViewById(R.id.total_container));

                    // With no coupon, computeGrandTotal receives the list price and an amount of
                    // 0.
                    float grandTotal = ApiClientProvider.computeGrandTotal(appointment.listPrice,
                            isCouponUp ? mPickedCoupon.amount : 0.0f);

                    setTextById(R.id.grand_total, String.format("%.2f", grandTotal));
                    ViewUtil.show(findViewById(R.id.grand_total_container));

                    // The label is refreshed first; then, with no coupon, the plain coupon text is
                    // shown and the add button replaces the cancel button.
                    refreshPayLabel();
                    boolean couponAdded;
                    if (null != mPickedCoupon) {
                        couponAdded = true;
                        mCouponLabel.setText(getString(R.string.used_coupon,
                                mPickedCoupon.amount));
                    } else {
                        couponAdded = false;
                        mCouponLabel.setText("使用代金券");
                    }
                    if (couponAdded) {
                        ViewUtil.hide(mAddCouponButton);
                        ViewUtil.show(mCancelCouponButton);
                    } else {
                        ViewUtil.show(mAddCouponButton);
                        ViewUtil.hide(mCancelCouponButton);
                    }
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before any findViewById, and mAdvice must be
        // parsed before bindCheckoutInfo reads it.
        super.onCreate(savedInstanceState);

        ViewUtil.init(this);

        setContentView(R.layout.v3_activity_checkout);

        mAdvice = CheckoutIntentParser.parse(this.getIntent());

        mScrollView = (ScrollView) findViewById(R.id.scroller);
        mPayButton = (ProgressButton) findViewById(R.id.action);
        // Clicks reach onClick, where the action id runs processCheckout.
        mPayButton.setOnClickListener(this);

        setTitleResId(R.string.title_checkout);

        bindCheckoutInfo();
        setupPaymentFragment();
        // The pay button's container is shown only for an authorized session.
        if (authorized) {
            showPayButton();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent restarts the 4000 ms notification timeout.
        resetTimeout();

        // The advice is replaced and rebound, while the existing payment fragment is kept.
        mAdvice = CheckoutIntentParser.parse(intent);

        bindCheckoutInfo();
        setupPaymentFragment();
        if (authorized) {
            showPayButton();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public final void onPaymentViewCreated() {
        // The component is looked up by the tag used in setupPaymentFragment and given the current
        // advice. The timeout restarts whether or not the session is authorized.
        if (authorized) {
            mPaymentComponent = (PaymentComponent)
                    getSupportFragmentManager().findFragmentByTag(PaymentComponent.className);
            mPaymentComponent.setupAdvice(mAdvice);
        }
        resetTimeout();
    }

    @Override
    public final void onPaymentMethodChanged() {
        // The selected method decides the label, e.g. account balance.
        refreshPayLabel();
    }

    /**
     * Fires 4000 ms after the last resetTimeout: the checkout notification is cleared.
     */
    static final class CheckoutTimeoutTask implements Runnable {
        private final CheckoutActivity activity;

        CheckoutTimeoutTask(CheckoutActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            clearNotification(activity);
        }
    }

    /**
     * Defines no handleMessage; here it only serves postDelayed and removeCallbacks on the main
     * looper.
     */
    static final class CheckoutHandler extends Handler {
        private final CheckoutActivity activity;

        CheckoutHandler(CheckoutActivity activity) {
            super(Looper.getMainLooper());
            this.activity = activity;
        }
    }

    /**
     * Forwards appointment responses to onAppointmentResult and transport errors to
     * onAppointmentFailed.
     */
    static final class AppointmentListener implements ResponseListener<AppointmentResult> {
        private final CheckoutActivity activity;

        AppointmentListener(CheckoutActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(AppointmentResult result) {
            onAppointmentResult(activity, result);
        }

        @Override
        public void onError(Throwable error) {
            onAppointmentFailed(activity);
        }
    }

    static final class AppointmentErrorListener implements DialogInterface.OnClickListener {
        private final CheckoutActivity activity;

        AppointmentErrorListener(CheckoutActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dismissing the dialog is what ends the loading state after an unhandled appointment
            // error.
            dialog.dismiss();
            onRequestFinished(activity);
        }
    }

    static final class AppointmentFailureListener implements DialogInterface.OnClickListener {
        private final CheckoutActivity activity;

        AppointmentFailureListener(CheckoutActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Same ending as AppointmentErrorListener, used after a transport error.
            dialog.dismiss();
            onRequestFinished(activity);
        }
    }

    /**
     * Forwards the coupon-apply response or transport error to the matching static helper, which
     * updates the checkout state.
     */
    static final class CouponApplyCallback implements ResponseListener<ApiResponse> {
        private final CheckoutActivity activity;

        CouponApplyCallback(CheckoutActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(ApiResponse result) {
            onCouponApplied(activity, result);
        }

        @Override
        public void onError(Throwable error) {
            onCouponApplyFailed(activity);
        }
    }

    /**
     * Only a successful response clears mCouponApplied. Errors are ignored, leaving the flag set.
     */
    static final class CouponRemoveCallback implements ResponseListener<ApiResponse> {
        private final CheckoutActivity activity;

        CouponRemoveCallback(CheckoutActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(ApiResponse result) {
            if (ResponseChecker.isSuccess(result)) {
                onCouponCancelled(activity);
            }
        }

        @Override
        public void onError(Throwable error) {
        }
    }
}
