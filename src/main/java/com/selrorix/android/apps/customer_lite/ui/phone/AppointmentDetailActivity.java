/*
 * Shows one appointment's order detail and lets the customer cancel it, review it or pick a new
 * service time. onCreate reads the order id from the intent and requests the order detail.
 * OrderDetailCallback stores the result in detail, binds it through bindDetail, crossfades from
 * the progress view to the content, and then asks for the reschedulable times, which
 * UrlLoadCallback writes into shared fields. Clicks go through onClick: cancelling shows a confirm
 * dialog and then calls cancelMyOrderV2, and the review and reschedule screens are started for
 * result with request codes 1, 2 and 3. onActivityResult updates the views and sets this screen's
 * result for its caller.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.AppointmentKind;
import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.appointment.model.AppointmentDetail;
import com.selrorix.android.apps.customer_lite.appointment.model.Photo;
import com.selrorix.android.apps.customer_lite.common.model.ProfessionalInfo;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.interaction.model.Date;
import com.selrorix.android.apps.customer_lite.interaction.model.SimpleObject;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.OrderServiceTimes;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.ui.BaseCrossfadeAuthorizedActivity;
import com.selrorix.android.apps.customer_lite.util.AccountSync;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.DialogUtil;
import com.selrorix.android.apps.customer_lite.util.ResponseErrorHandler;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.net.RequestParams;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.net.ResponseListener;
import com.selrorix.android.platform.util.GridUtil;
import com.selrorix.android.platform.util.LogUtil;
import com.selrorix.android.platform.util.image.AsyncImageLoader;

import de.halfreal.spezi.views.ProgressButton;

import java.util.ArrayList;
import java.util.List;

public class AppointmentDetailActivity extends BaseCrossfadeAuthorizedActivity {
    /**
     * Copied from detail.isPendingDate() when the detail arrives; onClick only opens the
     * reschedule screen when it is true.
     */
    boolean canReschedule = false;
    private long appointmentId;
    private View contentView;
    /**
     * Null until OrderDetailCallback succeeds, so bindDetail, bindReview and onClick all depend on
     * that callback having run; onActivityResult case 2 replaces it with the edited copy.
     */
    AppointmentDetail detail;
    /**
     * dayIndex, timeSlotIndex and weekIndex are filled by UrlLoadCallback and passed unchanged to
     * startRescheduleActivity together with timeOptions.
     */
    int dayIndex;
    /**
     * Message from an unsuccessful times response; it is shown when the date row is tapped while
     * rescheduling is not allowed.
     */
    String errorMessage;
    private AppointmentKind requestManager = null;
    GridView professionalsGrid;
    private View progressView;
    Button reviewButton;
    int weekIndex;
    View updateReviewView;
    ProgressButton actionButton;
    static final String TAG = LogUtil.makeLogTag(AppointmentDetailActivity.class);
    int timeSlotIndex;
    /**
     * Stays null until the times request succeeds; a null value makes a reschedule tap show an
     * error toast instead of opening the picker.
     */
    String[] timeOptions;
    /**
     * isHomeCleaning picks the area and work-time layout in bindDetail, and showAreaUnit relabels
     * the quantity row; both start false here.
     */
    boolean isHomeCleaning = false;
    boolean showAreaUnit = false;

    String pendingTitle = null;
    String pendingMessage = null;

    /**
     * Read from the intent in onCreate; when true, bindDetail offers reviewing instead of
     * cancelling and never makes the date row clickable.
     */
    boolean isAwaitingService = false;
    /**
     * Set in onClick from the list price and cleared again if the user declines, so onCancelResult
     * only reports a refund for a confirmed paid cancel.
     */
    boolean refundRequired = false;

    /**
     * Called from ConfirmCancelListener after the user agrees; the order is cancelled by its
     * number, not by the numeric id used to load it.
     */
    static void cancelAppointment(AppointmentDetailActivity activity) {
        // The button's b() is paired with a() in onCancelResult, which runs on both success and
        // failure.
        activity.actionButton.b();
        ApiClient client = ApiClientProvider.get(activity).getApiClient();
        String number = activity.detail.basic.number;
        CancelOrderCallback callback = new CancelOrderCallback(activity);
        RequestParams params = RequestParamsFactory.create("orderNo", number);
        client.cancelMyOrderV2(params, callback);
    }

    /**
     * Handles the reply from CancelOrderCallback for both a response and a network error, which
     * arrives as null.
     */
    static void onCancelResult(AppointmentDetailActivity activity, ApiResponse response) {
        if (ResponseChecker.isSuccess(response)) {
            activity.actionButton.a();
            // The action button goes invisible after a successful cancel, so the same order cannot
            // be cancelled twice from this screen.
            ViewUtil.setInvisible(activity.actionButton);
            // RESULT_OK lets the caller know the order changed.
            activity.setResult(RESULT_OK);
            // The refund notice and the account refresh run before the success notice, whose
            // listener finishes the screen.
            if (activity.refundRequired) {
                notifyRefund(activity);
            }
            ToastUtil.show(activity, ResponseChecker.messageOf(response, "成功取消"),
                    new CancelSuccessListener(activity));
        } else {
            activity.actionButton.a();
            // When ResponseErrorHandler does not take the error, the server's message is shown, or
            // the generic unknown-problem text if there is none.
            if (!ResponseErrorHandler.handle(activity, response)) {
                ToastUtil.show(activity, ResponseChecker.messageOf(response,
                        activity.getString(R.string.error_unknown_encounter_problem)));
            }
        }
    }

    /**
     * Fills every view from activity.detail, which must be non-null with non-null basic and
     * address, as OrderDetailCallback checks before calling this.
     */
    static void bindDetail(AppointmentDetailActivity activity) {
        // Three exclusive states: awaiting service shows review controls (update link only for a
        // low rating), accepted shows the accepted status and hides the action panel, and anything
        // else shows the cancel button.
        if (activity.isAwaitingService) {
            ViewUtil.hide(activity.actionButton);
            if (activity.detail.hasReview()) {
                ViewUtil.hide(activity.reviewButton);
                if (activity.detail.hasLowRating()) {
                    ViewUtil.show(activity.updateReviewView);
                    activity.updateReviewView.setOnClickListener(activity);
                }
            } else {
                ViewUtil.show(activity.reviewButton);
                activity.reviewButton.setOnClickListener(activity);
            }
        } else if (activity.detail.basic.accepted) {
            ViewUtil.show(activity.findViewById(R.id.status_accpeted));
            ViewUtil.hide(activity.findViewById(R.id.actions_pan));
        } else {
            ViewUtil.show(activity.actionButton);
            ViewUtil.hide(activity.reviewButton);
            activity.actionButton.setOnClickListener(activity);
        }
        // The date row only opens the reschedule picker for an order whose date is still pending
        // and that is not already awaiting service; the same test shows the setup hint further
        // down.
        if (!activity.isAwaitingService && activity.detail.isPendingDate()) {
            activity.findViewById(R.id.date_time_container).setOnClickListener(activity);
        }
        activity.findTextViewById(R.id.number).setText(activity.detail.basic.number);
        activity.findTextViewById(R.id.service).setText(activity.detail.basic.service);
        // Exact comparison with zero, so only a list price of exactly 0 hides the grand total row
        // below.
        boolean hasListPrice = 0.0F != activity.detail.basic.listPrice;
        boolean hasSupplementFee = activity.detail.basic.hasSupplementFee();
        // A pricing of 50 is formatted by pricing_unit_on_appointment_detail with 50 and the unit;
        // 0 or a negative value shows "无".
        String pricing = 0L < activity.detail.basic.pricing
                ? activity.getString(R.string.pricing_unit_on_appointment_detail,
                        Long.valueOf(activity.detail.basic.pricing), activity.detail.basic.unit)
                : "无";
        activity.findTextViewById(R.id.pricing).setText(pricing);
        // Home cleaning shows area and work time in their own container and hides the generic
        // quantity box; an area of 0 hides all three area views rather than showing "0".
        if (activity.isHomeCleaning) {
            if (activity.detail.basic.area != 0) {
                activity.findTextViewById(R.id.area).setText(String.valueOf(activity.detail.basic.area));
            } else {
                ViewUtil.hide(activity.findViewById(R.id.area_label));
                ViewUtil.hide(activity.findViewById(R.id.area));
                ViewUtil.hide(activity.findViewById(R.id.area_unit));
            }
            activity.findTextViewById(R.id.work_time).setText(String.valueOf(activity.detail.basic.quantity));
            ViewUtil.show(activity.findViewById(R.id.detail_home_cleaning_container));
            ViewUtil.hide(activity.findViewById(R.id.quantity_box));
        } else {
            if (activity.showAreaUnit) {
                activity.findTextViewById(R.id.quantity_label).setText(activity.getString(R.string.unit_area));
            }
            activity.findTextViewById(R.id.quantity).setText(String.valueOf(activity.detail.basic.quantity));
        }
        // With a discharge applied, both the list price and the discharged amount are shown; the
        // discharge type name is appended only when dischargeType is not 0.
        if (activity.detail.basic.hasDischargeApplied()) {
            activity.findTextViewById(R.id.total_price).setText(
                    activity.getString(R.string.currency_cny_amount, Float.valueOf(activity.detail.basic.listPrice)));
            String discharged = activity.detail.basic.dischargeType != 0
                    ? activity.getString(R.string.discharged_amount_with_type,
                            Float.valueOf(activity.detail.basic.dischargeApplied),
                            activity.detail.basic.dischargeTypeName)
                    : activity.getString(R.string.currency_cny_amount,
                            Float.valueOf(activity.detail.basic.dischargeApplied));
            activity.findTextViewById(R.id.discharged).setText(discharged);
            ViewUtil.show(activity.findViewById(R.id.total_container));
            ViewUtil.show(activity.findViewById(R.id.discharged_container));
        } else {
            ViewUtil.hide(activity.findViewById(R.id.total_container));
            ViewUtil.hide(activity.findViewById(R.id.discharged_container));
        }
        // The night supplement fee is printed with two decimals, so a fee of 12.5 shows as
        // "12.50".
        if (hasSupplementFee) {
            activity.findTextViewById(R.id.supplement_fee)
                    .setText(String.format("%.2f", Float.valueOf(activity.detail.basic.supplementFee)));
            ViewUtil.show(activity.findViewById(R.id.night_supplement_fee_container));
        } else {
            ViewUtil.hide(activity.findViewById(R.id.night_supplement_fee_container));
        }
        // The grand total comes from computeGrandTotal of the list price and the discharged
        // amount, the same figure that onClick offers as the refund.
        if (hasListPrice) {
            double grandTotal = ApiClientProvider.computeGrandTotal(activity.detail.basic.listPrice,
                    activity.detail.basic.dischargeApplied);
            activity.findTextViewById(R.id.grand_total)
                    .setText(activity.getString(R.string.currency_cny_amount, Double.valueOf(grandTotal)));
            ViewUtil.show(activity.findViewById(R.id.grand_total_container));
        } else {
            ViewUtil.hide(activity.findViewById(R.id.grand_total_container));
        }
        activity.findTextViewById(R.id.date_time).setText(activity.detail.basic.date);
        if (!activity.isAwaitingService && activity.detail.isPendingDate()) {
            ViewUtil.show(activity.findViewById(R.id.setup_service_time));
        }
        activity.findTextViewById(R.id.additional).setText(
                TextUtils.isEmpty(activity.detail.basic.additional) ? "无" : activity.detail.basic.additional);
        activity.findTextViewById(R.id.booker).setText(activity.detail.basic.address.booker);
        activity.findTextViewById(R.id.mobile).setText(activity.detail.basic.address.mobile);
        activity.findTextViewById(R.id.address).setText(activity.detail.basic.address.address);
        // The adapter is created on the first bind and reused afterwards, so a later bind only
        // swaps its array.
        ProfessionalsAdapter adapter = (ProfessionalsAdapter) activity.professionalsGrid.getAdapter();
        if (adapter == null) {
            adapter = new ProfessionalsAdapter(activity, activity);
            activity.professionalsGrid.setAdapter(adapter);
        }
        AppointmentDetail detail = activity.detail;
        // A null or empty professionals array invalidates the grid and hides the whole
        // professionals section.
        if (detail.professionals != null && detail.professionals.length != 0) {
            adapter.professionals = activity.detail.professionals;
            adapter.notifyDataSetChanged();
            // The grid is resized only when there are more than three professionals.
            if (adapter.getCount() > 3) {
                int spacing = activity.getResources()
                        .getDimensionPixelOffset(R.dimen.grid_professionals_horizontal_spacing);
                GridUtil.resizeToFit(activity.professionalsGrid, spacing);
            }
        } else {
            adapter.notifyDataSetInvalidated();
            ViewUtil.hide(activity.findViewById(R.id.professionals_container));
        }
        // bindReview reads detail.review, so it only runs when a review exists.
        if (activity.detail.hasReview()) {
            activity.bindReview();
        }
    }

    /**
     * Posts to the given URL and hands the reply to UrlLoadCallback, which fills the reschedule
     * fields; nothing else on screen changes.
     */
    static void loadFromUrl(AppointmentDetailActivity activity, String url) {
        ApiClientProvider.get(activity).getApiClient().post(url, new UrlLoadCallback(activity));
    }

    /**
     * Shows the rating, text, photos and reply of detail.review, which must be non-null. It is
     * called from bindDetail and again after the review is edited.
     */
    final void bindReview() {
        ViewUtil.setRating((RatingBar) findViewById(R.id.star), detail.review.rated);
        ViewUtil.setText(this, R.id.review_content, detail.review.text);
        ViewUtil.show(findViewById(R.id.feedback_pan));

        if (detail.review.hasPhotos()) {
            final GridView photoGrid = (GridView) findViewById(R.id.photo_grid);
            ReviewPhotoAdapter photoAdapter = new ReviewPhotoAdapter(this, this);
            // The photos array is copied into a new list, because the adapter holds a List and a
            // fresh adapter is built on every call.
            ArrayList<Photo> list = new ArrayList<Photo>();
            for (Photo photo : detail.review.photos) {
                list.add(photo);
            }
            photoAdapter.photos = list;
            photoGrid.setAdapter(photoAdapter);
            photoAdapter.notifyDataSetChanged();
            ViewUtil.show(photoGrid);
        }

        // The update link is shown only for a low rating; otherwise its listener is removed so a
        // hidden view cannot start the edit screen.
        if (detail.hasLowRating()) {
            updateReviewView.setOnClickListener(this);
            ViewUtil.show(updateReviewView);
        } else {
            updateReviewView.setOnClickListener(null);
            ViewUtil.hide(updateReviewView);
        }

        // The reply container appears only for a non-empty reply; an empty or null reply leaves it
        // as the layout has it.
        if (detail.hasReview() && !TextUtils.isEmpty(detail.review.reply)) {
            TextView replyView = ViewUtil.findTextView(this, R.id.reply);
            ViewUtil.setText(replyView, detail.review.reply);
            ViewUtil.show(findViewById(R.id.reply_container));
        }
    }

    /**
     * The content stays hidden until the detail has loaded; then it fades in over the progress.
     */
    private void initViews() {
        hideFadeInView();
        loadAnimations();
    }

    /**
     * The buttons report to this screen; bindDetail shows the ones that apply.
     */
    private void initListeners() {
        actionButton.setOnClickListener(this);
        reviewButton.setOnClickListener(this);
        updateReviewView.setOnClickListener(this);
    }

    /**
     * Tells the user, once the cancel went through, that the amount paid goes back to the
     * account balance, and has the account fetched again.
     */
    static void notifyRefund(AppointmentDetailActivity activity) {
        AccountSync.refresh(activity);
        ToastUtil.show(activity, "退款将返还到您的账户余额");
    }

    /**
     * Unchecked cast; callers also use it for views they cast again to ProgressButton or Button.
     */
    private TextView findTextViewById(int viewId) {
        return (TextView) findViewById(viewId);
    }

    /**
     * Supplies the crossfade with the content view as the view to reveal.
     */
    @Override
    protected final View getFadeInView() {
        return contentView;
    }

    /**
     * Supplies the progress bar as the view the crossfade hides.
     */
    @Override
    protected final View getFadeOutView() {
        return progressView;
    }

    /**
     * Request codes match onClick and startRescheduleActivity: 1 is a new review, 2 an edited
     * review, 3 a new service time; other codes and cancelled results change nothing.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            case 1: // 评论
                if (RESULT_OK == resultCode) {
                    // The review button is disabled and relabeled in place rather than reloading
                    // the order.
                    reviewButton.setEnabled(false);
                    reviewButton.setText(R.string.reviewed_at_just_moments);
                    setResult(RESULT_OK);
                }
                break;
            case 2: // 修改评论
                // The edit screen returns a whole AppointmentDetail, which replaces detail before
                // the review is bound again.
                if (RESULT_OK == resultCode && data.hasExtra("RESULT_REVIEW")) {
                    detail = (AppointmentDetail) data.getParcelableExtra("RESULT_REVIEW");
                    bindReview();
                }
                break;
            case 3: // 重新预约
                // A new time also hides the setup hint and removes the date row's listener, so the
                // order can be rescheduled only once per visit.
                if (RESULT_OK == resultCode && data.hasExtra("RESULT_DAY")) {
                    Date selectedDate = (Date) data.getParcelableExtra("RESULT_DAY");
                    SimpleObject selectedTime = (SimpleObject) data.getParcelableExtra("RESULT_TIME");
                    TextView dateTimeView = (TextView) findViewById(R.id.date_time);
                    // The label is textDate and dateLabel joined, then a space and the time key:
                    // "A", "B" and "C" give "AB C".
                    String newTime = String
                            .format("%s%s %s",
                                    new Object[] { selectedDate.textDate, selectedDate.dateLabel, selectedTime.key });
                    dateTimeView.setText(newTime);
                    ViewUtil.hide(findViewById(R.id.setup_service_time));
                    findViewById(R.id.date_time_container).setOnClickListener(null);
                    // The caller receives UPDATE_SERVICE_TIME and the new label in SERVICE_TIME,
                    // so it can update its row without reloading.
                    Intent intent = new Intent();
                    intent.putExtra("UPDATE_SERVICE_TIME", true);
                    intent.putExtra("SERVICE_TIME", newTime);
                    setResult(RESULT_OK, intent);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action:
                boolean result;
                // A non-zero list price makes the cancel a refund case, which changes the dialog
                // text and sets refundRequired.
                if (0.0F != detail.basic.listPrice) {
                    result = true;
                } else {
                    result = false;
                }
                detail.basic.hasDischargeApplied();
                refundRequired = result;
                String message = null;
                String positiveButtonLabel = null;
                String negativeButtonLabel = null;
                // For a paid order the message states the refund amount from computeGrandTotal
                // with agree and disagree buttons; a free order gets the plain confirm text with
                // yes and no.
                if (result) {
                    message = "";
                    message = message + String.format("退还 %s 元到您的'安家帐户'",
                            new Object[] { Double.valueOf(ApiClientProvider.computeGrandTotal(detail.basic.listPrice,
                                    detail.basic.dischargeApplied)) });
                    positiveButtonLabel = "同意";
                    negativeButtonLabel = "不同意";
                } else {
                    message = getString(R.string.confirm_cancel_appointment_booking);
                    positiveButtonLabel = getString(R.string.yes);
                    negativeButtonLabel = getString(R.string.no);
                }
                // The array order is message, positive label, negative label, matching the indexes
                // passed to showAlertDialog.
                String[] labels = new String[] { message, positiveButtonLabel, negativeButtonLabel };

                DialogUtil.showAlertDialog(this, labels[0], labels[1], new ConfirmCancelListener(this), labels[2],
                        new DeclineCancelListener(this));
                break;

            // The order detail is passed as a parcelable extra; request code 1 marks a new review.
            case R.id.review:
                AppointmentDetail data = detail;

                Intent i = new Intent(this, WriteReviewActivity.class);
                i.putExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA", data);
                startActivityForResult(i, 1);
                break;

            // The same screen with UPDATE_FLAG set edits the existing review; request code 2
            // routes its result to the edit branch.
            case R.id.update_review:
                data = detail;

                i = new Intent(this, WriteReviewActivity.class);
                i.putExtra("UPDATE_FLAG", true);
                i.putExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA", data);
                startActivityForResult(i, 2);
                break;

            // Only reachable after bindDetail made the row clickable; a tap before the times
            // arrive finds timeOptions null and shows the system-error toast.
            case R.id.date_time_container:
                if (canReschedule) {
                    if (null != timeOptions) {
                        ApiClientProvider.startRescheduleActivity(this, detail.basic.number, dayIndex, timeSlotIndex,
                                weekIndex, timeOptions);
                    } else {
                        ToastUtil.show(this, "系统异常，请联系客服人员");
                    }
                } else if (null != errorMessage) {
                    ToastUtil.show(this, errorMessage);
                } else {
                    ToastUtil.show(this, "系统出错了");
                }

                break;

            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * Views and listeners are set up before the request starts, since OrderDetailCallback binds
     * straight into these fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_detail);

        Intent intent = getIntent();
        // Without the extra, appointmentId keeps its default 0 and that id is what gets requested.
        if (intent.hasExtra("EXTRA_APPOINTMENT_ID")) {
            appointmentId = intent.getLongExtra("EXTRA_APPOINTMENT_ID", -1);
        }

        isAwaitingService = intent.getBooleanExtra("STATUS_AWAITING_SERVICE", false);

        bindUpButton();

        setTitleResId(R.string.title_appointment_detail);

        contentView = findViewById(R.id.container);
        progressView = findViewById(R.id.progress_bar);

        actionButton = (ProgressButton) findTextViewById(R.id.action);
        reviewButton = (Button) findTextViewById(R.id.review);
        updateReviewView = findViewById(R.id.update_review); // 修改评论

        professionalsGrid = (GridView) findViewById(R.id.professionals);

        // initViews hides the content until the detail arrives; initListeners wires the buttons
        // that bindDetail later shows or hides.
        initViews();
        initListeners();

        long orderId = appointmentId;
        // Requests the detail by numeric order id; the reply goes to OrderDetailCallback.
        ApiClientProvider.get(this).getApiClient().getOrderDetailV2(RequestParamsFactory.create("orderId", String.valueOf(orderId)), new OrderDetailCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Receives the order detail and drives the first display of the screen.
     */
    static final class OrderDetailCallback implements ResponseListener<AppointmentDetail> {
        private final AppointmentDetailActivity activity;

        OrderDetailCallback(AppointmentDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(AppointmentDetail result) {
            // A success that lacks basic or address is treated like an error, because bindDetail
            // reads both without checks.
            if (ResponseChecker.isSuccess(result) && result.basic != null && result.basic.address != null) {
                activity.detail = result;
                // The reschedule permission is fixed when the detail arrives and not updated after
                // a reschedule.
                activity.canReschedule = result.isPendingDate();
                bindDetail(activity);
                activity.crossfade();
                // The times request runs only after a successful bind and uses the order number as
                // the order_no query value.
                loadFromUrl(activity, ApiUrls.url("fetchByOrderNumber") + "?order_no=" + result.basic.number);
            } else if (!ResponseErrorHandler.handle(activity, result)) {
                ToastUtil.show(activity, ResponseChecker.messageOf(result, "出错了"));
            }
        }

        /**
         * On a network error only a toast is shown; the crossfade never runs, so the progress view
         * stays up.
         */
        @Override
        public void onError(Throwable error) {
            ToastUtil.show(activity, "出错了");
        }
    }

    /**
     * The service times the order can be moved to.
     */
    static final class UrlLoadCallback implements ResponseListener<OrderServiceTimes> {
        private final AppointmentDetailActivity activity;

        UrlLoadCallback(AppointmentDetailActivity activity) {
            this.activity = activity;
        }

        /**
         * A success fills the four reschedule fields; a failure keeps only the message for the
         * date-row tap.
         */
        @Override
        public void onResult(OrderServiceTimes result) {
            if (ResponseChecker.isSuccess(result)) {
                // The fields are copied as named: min into dayIndex, max into timeSlotIndex,
                // hourStart into weekIndex, dateList into timeOptions.
                activity.dayIndex = result.min;
                activity.timeSlotIndex = result.max;
                activity.weekIndex = result.hourStart;
                activity.timeOptions = result.dateList;
            } else {
                activity.errorMessage = ResponseChecker.getMessage(result);
            }
        }

        /**
         * A network error leaves timeOptions and errorMessage as they were, so a later date tap
         * shows the system-error toast.
         */
        @Override
        public void onError(Throwable error) {
        }
    }

    /**
     * Sends both outcomes of the cancel request to onCancelResult.
     */
    static final class CancelOrderCallback implements ResponseListener<ApiResponse> {
        private final AppointmentDetailActivity activity;

        CancelOrderCallback(AppointmentDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(ApiResponse result) {
            onCancelResult(activity, result);
        }

        /**
         * A network failure is passed on as a null response.
         */
        @Override
        public void onError(Throwable error) {
            onCancelResult(activity, null);
        }
    }

    /**
     * Positive button of the cancel dialog; it closes the dialog and then starts the cancel
     * request.
     */
    static final class ConfirmCancelListener implements DialogInterface.OnClickListener {
        private final AppointmentDetailActivity activity;

        ConfirmCancelListener(AppointmentDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            cancelAppointment(activity);
        }
    }

    /**
     * Negative button of the cancel dialog; it closes the dialog without cancelling.
     */
    static final class DeclineCancelListener implements DialogInterface.OnClickListener {
        private final AppointmentDetailActivity activity;

        DeclineCancelListener(AppointmentDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Cleared so a later confirmed cancel recomputes refundRequired in onClick rather than
            // reusing this value.
            activity.refundRequired = false;
        }
    }

    /**
     * Back to the list once the user has read that the order was cancelled.
     */
    static final class CancelSuccessListener implements DialogInterface.OnClickListener {
        private final AppointmentDetailActivity activity;

        CancelSuccessListener(AppointmentDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.finish();
        }
    }

    /**
     * The professionals serving the order: avatar and name.
     */
    static final class ProfessionalsAdapter extends BaseAdapter {
        /**
         * Each adapter has its own inflater and image loader, built from the context it is given.
         */
        private final LayoutInflater inflater;
        private final AsyncImageLoader imageLoader;
        /**
         * Starts as an empty array so the grid can be bound before any data arrives; bindDetail
         * replaces it.
         */
        ProfessionalInfo[] professionals = new ProfessionalInfo[0];

        ProfessionalsAdapter(AppointmentDetailActivity activity, Context context) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = new AsyncImageLoader(context);
        }

        @Override
        public int getCount() {
            // A null array counts as empty, though getItem and getView index it directly.
            return professionals == null ? 0 : professionals.length;
        }

        @Override
        public Object getItem(int position) {
            return professionals[position];
        }

        @Override
        public long getItemId(int position) {
            // Item ids are the professionals' own ids, not positions.
            return professionals[position].id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, and only the avatar and name are reset.
            View view = convertView != null ? convertView : inflater.inflate(R.layout.item_professional, parent, false);
            ProfessionalInfo professional = professionals[position];
            ImageView avatar = (ImageView) view.findViewById(android.R.id.icon);
            // The empty-avatar image is set before the asynchronous load, so a recycled row does
            // not keep the previous professional's picture while the new one loads.
            avatar.setImageResource(R.drawable.person_avatar_empty);
            imageLoader.load(professional.avatar, avatar);
            ((TextView) view.findViewById(android.R.id.text1)).setText(professional.name);
            return view;
        }
    }

    /**
     * The photos of the review.
     */
    static final class ReviewPhotoAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final AsyncImageLoader imageLoader;
        /**
         * Filled by bindReview with a copy of the review's photos before the adapter is attached.
         */
        List<Photo> photos = new ArrayList<Photo>();

        ReviewPhotoAdapter(AppointmentDetailActivity activity, Context context) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = new AsyncImageLoader(context);
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Photos have no ids of their own, so the position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) (convertView != null ? convertView
                    : inflater.inflate(R.layout.item_review_photo, parent, false));
            // The placeholder is set before the thumbnail load for the same reason as in the
            // professionals grid: recycled cells would otherwise show an old photo.
            view.setImageResource(R.drawable.banner_placeholder);
            imageLoader.load(photos.get(position).thumbnail, view);
            return view;
        }
    }
}
