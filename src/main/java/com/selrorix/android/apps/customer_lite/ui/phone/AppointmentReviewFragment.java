/*
 * Drives the booking review screen: it shows the details of one Booking passed in its arguments,
 * signs an unauthorized user in through a phone-and-SMS-code bottom sheet, lets the user pick or
 * cancel a coupon, and then submits. New bookings go through a PaymentComponent child fragment,
 * which calls back into this fragment through the payment and checkout callbacks; other bookings
 * are sent straight to the API and answered by AppointmentCallback. The field step moves from
 * PHONE to COUPON or SUBMIT inside submitBooking, and a coupon is applied on the server before the
 * payment is started. The static nested classes each keep a reference to the fragment and forward
 * one result to a package-private handler. Delayed UI steps run one second later on the main
 * looper, and the view animations share one listener that sets visibility by matching the
 * animation instance.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.Location;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.appointment.model.Appointment;
import com.selrorix.android.apps.customer_lite.appointment.model.AppointmentResult;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.Coupon;
import com.selrorix.android.apps.customer_lite.model.ErrorCode;
import com.selrorix.android.apps.customer_lite.model.HousekeepingAddress;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.model.SignInResult;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedSingleFragment;
import com.selrorix.android.apps.customer_lite.ui.phone.BookingAppointmentActivity.Booking;
import com.selrorix.android.apps.customer_lite.util.AccountSync;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.AppointmentUtil;
import com.selrorix.android.apps.customer_lite.util.AuthUtils;
import com.selrorix.android.apps.customer_lite.util.DialogUtil;
import com.selrorix.android.apps.customer_lite.util.ResponseErrorHandler;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.apps.customer_lite.util.ViewSwitcher2;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.Account;
import com.selrorix.android.platform.auth.client.AuthClient;
import com.selrorix.android.platform.auth.core.AccountListener;
import com.selrorix.android.platform.auth.core.AuthState;
import com.selrorix.android.platform.net.ResponseListener;
import com.selrorix.android.platform.util.LogUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.halfreal.spezi.views.ProgressButton;

/**
 * Acts as the payment listener and order callback of its PaymentComponent and as an
 * AccountListener while a sign-in is pending, so results from the payment flow, the API and the
 * auth layer all end up in the handler methods below.
 */
public class AppointmentReviewFragment extends BaseAuthorizedSingleFragment implements CheckoutCallback, OnPaymentListener, AccountListener {
  public static final String CLASS_NAME = AppointmentReviewFragment.class.getName();
  public static final String tag = LogUtil.makeTag(CLASS_NAME);
  Animation slideInBottomAnimation;
  Animation slideOutBottomAnimation;
  Animation fadeInAnimation;
  Animation fadeOutAnimation;
  Animation slideOutLeftAnimation;
  Animation slideInRightAnimation;
  Animation slideOutRightAnimation;
  Animation slideInLeftAnimation;
  private Animation slideOutRightSlowAnimation;
  private Animation slideInLeftSlowAnimation;
  private Animation slideOutLeftSlowAnimation;
  private Animation slideInRightSlowAnimation;
  View bottomSheet;
  private View mask;
  private View popupContent;
  View phoneSection;
  private View phonePan;
  private View mobileWrap;
  EditText mobileInput;
  private ProgressBar mobileProgress;
  private View mobileController;
  View nextButton;
  View smsSection;
  private View smsCodePan;
  private TextView receiveCodeHint;
  View smsCodeWrap;
  EditText codeInput;
  private ProgressBar codeProgress;
  View verifyOkView;
  private View smsCodeController;
  View changeMobileButton;
  /**
   * Becomes true once applyCoupon succeeds and false again after a cancelCoupon succeeds; a tap on
   * cancel calls cancelCoupon only while this is true.
   */
  boolean couponVerified;
  /**
   * Set for any sign-in whose result marks the user as new, whether or not that result carried a
   * coupon.
   */
  boolean hasNewCoupon = false;
  String smsCode;
  String mobileNumber;
  Coupon coupon;
  private boolean isHomeService = false;
  private boolean hasWorkerOption = false;
  private BookingHost host;
  private DialogUtil apiHelper;
  /**
   * A separate copy of the booking, taken in onViewCreated before the details are bound.
   */
  Booking bookingCopy;
  /**
   * The form read from the "ARG_FORM_DATA" argument in onCreate; it is the source of both the
   * displayed details and the request parameters.
   */
  Booking booking;
  /**
   * Stays null until onAppointmentLoaded; its serial number is needed to apply or cancel a coupon,
   * and its list price is needed for the totals and the action text.
   */
  private Appointment appointment = null;
  /**
   * One listener instance serves both booking calls and routes their results to
   * handleBookingResult or showBookingError.
   */
  private final ResponseListener<AppointmentResult> appointmentListener = new AppointmentCallback(this);
  private View couponSection;
  private TextView couponText;
  private View couponDisclosure;
  private View cancelCouponButton;
  ProgressButton actionButton;
  /**
   * PHONE means submitBooking has not yet decided whether a coupon must be applied first; the
   * dialog callbacks set it back to PHONE so that the next tap decides again.
   */
  int step = ReviewStatus.PHONE;
  private View rootView;
  private ScrollView scrollView;
  /**
   * The delayed runnables for the code-sent and signed-in steps are posted here, so they run on
   * the main thread.
   */
  private final Handler handler = new ReviewHandler(this);
  /**
   * A single listener serves every animation that has one attached and tells them apart by
   * instance.
   */
  private Animation.AnimationListener animationListener = new AnimationEndListener(this);
  /**
   * Assigned only in setupPayment; the code paths for new bookings in refreshActionText,
   * updateActionButton and onClick read it.
   */
  PaymentComponent paymentComponent;
  private int lastStep = 0;
  /**
   * Stays -1 until the first switchStep call; after that it is 0 for the phone pane and 1 for the
   * code pane.
   */
  int currentStep = -1;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_booking_appointment_review, container, false);
    scrollView = (ScrollView) rootView.findViewById(R.id.scroller);
    actionButton = (ProgressButton) rootView.findViewById(R.id.action);
    // The action button's clicks come back through onClick under R.id.action, which calls
    // submitBooking.
    actionButton.setOnClickListener(this);
    return rootView;
  }

  @Override
  public final void onDetach() {
    // Drops the activity-backed references taken in onAttach and elsewhere once the fragment
    // leaves its activity.
    super.onDetach();
    host = null;
    apiHelper = null;
  }

  /**
   * Results are forwarded to the child fragments for which isVisible() is true. A null or empty
   * fragment list is skipped.
   */
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    FragmentManager fm = getChildFragmentManager();
    if (null != fm && null != fm.getFragments() && !fm.getFragments().isEmpty()) {
      for (Fragment fg : fm.getFragments()) {
        if (fg.isVisible()) {
          fg.onActivityResult(requestCode, resultCode, data);
        }
      }
    }
  }

  @Override
  public final void onOrderPlaced(long id, String serialNumber) {
    // With false/false, a new booking that has a selected method loses clickability; without a
    // selected method updateActionButton returns first, and a non-new booking gets a() called on
    // its button.
    updateActionButton(false, false);

    Activity activity = getActivity();
    // The intent is still built from and started on this activity reference after finish has been
    // requested, so the placed screen replaces the booking flow.
    activity.finish();
    String title = booking.category.name;
    Intent intent = new Intent(activity, AppointmentPlacedActivity.class);
    intent.putExtra("FROM", AppointmentSource.BOOKING);
    intent.putExtra("TITLE", title);
    intent.putExtra("ID", id);
    intent.putExtra("NUMBER", serialNumber);
    activity.startActivity(intent);
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // The hosting activity must implement BookingHost, or this cast throws; host is used to open
    // coupon selection.
    host = (BookingHost) activity;
  }

  @Override
  public final void onCreate(Bundle state) {
    super.onCreate(state);
    // The key matches the one newInstance writes, so the fragment must be created through
    // newInstance.
    booking = (Booking) getArguments().getParcelable("ARG_FORM_DATA");
  }

  @Override
  public final void onViewCreated(View v, Bundle savedInstanceState) {
    super.onViewCreated(v, savedInstanceState);

    setTitleResId(R.string.title_booking_review);

    // The copy is taken before any later step can change the booking.
    cloneBookingCopy();

    // isHomeService must be set before bindBookingDetails runs, because that method picks which
    // detail rows to fill or hide from it.
    isHomeService = AppointmentUtil.usesExtendedParams(getActivity(), booking.category);
    hasWorkerOption = isHomeService || AppointmentUtil.hasProfessionals(getActivity(), booking.category);

    bindBookingDetails();
    // For new bookings the payment child is added and executePendingTransactions runs at once, so
    // setupPayment can find it by tag straight away; other bookings show the coupon section here
    // only if already authorized.
    if (booking.isNew) {
      FragmentManager fm = getChildFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      ft.add(R.id.fragment_payment_methods, PaymentComponent.newInstance(PaymentMode.PRE_PAYMENT), PaymentComponent.className);
      ft.commit();
      fm.executePendingTransactions();
    } else if (authorized) showCouponSection();

    // An authorized user goes straight to the action button; otherwise the sign-in sheet is wired
    // and shown, and the action container appears only once the sheet has faded out.
    if (authorized) showActionContainer();
    else {
      bottomSheet = rootView.findViewById(R.id.bottom_sheet);
      mask = bottomSheet.findViewById(R.id.mask);
      popupContent = bottomSheet.findViewById(R.id.popup_content);

      phoneSection = bottomSheet.findViewById(R.id.section_phone);
      phonePan = phoneSection.findViewById(R.id.phone_pan);
      mobileWrap = phonePan.findViewById(R.id.mobile_wrap);
      mobileInput = (EditText) mobileWrap.findViewById(R.id.mobile);
      mobileProgress = (ProgressBar) mobileWrap.findViewById(R.id.progress_mobile);
      mobileController = phoneSection.findViewById(R.id.mobile_controller);
      nextButton = mobileController.findViewById(R.id.next);

      smsSection = bottomSheet.findViewById(R.id.section_sms_code);
      smsCodePan = smsSection.findViewById(R.id.sms_code_pan);
      receiveCodeHint = (TextView) smsCodePan.findViewById(R.id.hint_receive_code);
      smsCodeWrap = smsCodePan.findViewById(R.id.sms_code_wrap);
      codeInput = (EditText) smsCodeWrap.findViewById(R.id.code);
      codeProgress = (ProgressBar) smsCodeWrap.findViewById(R.id.progress_code);
      verifyOkView = smsCodeWrap.findViewById(R.id.verify_ok);
      smsCodeController = smsSection.findViewById(R.id.sms_code_controller);
      changeMobileButton = smsCodeController.findViewById(R.id.change_mobile);

      // Both buttons report through onClick, where next asks for a code and change_mobile goes
      // back to the phone pane.
      nextButton.setOnClickListener(this);
      changeMobileButton.setOnClickListener(this);

      // The mobile watcher enables next only while there is text, and the code watcher verifies
      // when the code reaches six characters.
      mobileInput.addTextChangedListener(new MobileTextWatcher(this));
      ViewUtil.setImeActionListener(mobileInput, new MobileTouchListener(this));
      codeInput.addTextChangedListener(new CodeTextWatcher(this));

      FragmentActivity activity = getActivity();
      // The animations are loaded only on this unauthorized path, so animateView, the slide
      // helpers and switchStep depend on this block having run.
      slideInBottomAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
      slideOutBottomAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
      fadeInAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
      fadeOutAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
      slideOutLeftAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_left);
      slideInRightAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
      slideOutRightAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);
      slideInLeftAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
      slideOutLeftSlowAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_left_slow);
      slideInRightSlowAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right_slow);
      slideOutRightSlowAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right_slow);
      slideInLeftSlowAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left_slow);

      // With true, the sheet fades in (its listener makes it visible at start) and the popup
      // content slides in from the bottom.
      showPhoneStep(true);

      // Setting the prefilled number fires MobileTextWatcher, so next starts enabled when the
      // address has a mobile number.
      mobileNumber = booking.address.mobile.intern();
      mobileInput.setText(mobileNumber);
    }
    bindUpButton();
  }

  @Override
  public final void onAppointmentLoaded(Appointment appointment) {
    // Keeping the appointment lets a later coupon change recompute prices and lets submitBooking
    // use its serial number.
    this.appointment = appointment;
    showPriceDetails(appointment);
    showCouponSection();
  }

  @Override
  public final void onAppointmentLoadFailed(AppointmentResult result) {
    // A fully booked result locks the action button for good, and its dialog only resets step; any
    // other failure's dialog makes the button usable again.
    if (AppointmentResult.isFullyBooked(result)) {
      actionButton.a();
      ViewUtil.disable(actionButton);
      String msg = ResponseChecker.messageOf(result, "预约已满");
      ToastUtil.show(getActivity(), msg, new BookedFullCallback(this));
    } else {
      String msg = ResponseChecker.messageOf(result, "出错了");
      ToastUtil.show(getActivity(), msg, new BookingErrorCallback(this));
    }
  }

  @Override
  public final void onPaymentSucceeded(String message) {
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onOrderFailed(String msg) {
    // After the user dismisses the dialog, ErrorDialogCallback makes the action button clickable
    // again.
    ToastUtil.show(getActivity(), msg, new ErrorDialogCallback(this));
  }

  @Override
  public final void onResume() {
    super.onResume();
  }

  @Override
  public void onAuthorizationTimedOut() {
    // If authorization does not finish in time, the phone and code inputs are enabled and the code
    // spinner is hidden so the user can retry.
    restoreInput();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.action:
        submitBooking();
        break;
      case R.id.section_coupons:
        // While actionButton.a is true, taps on the coupon row and the cancel button are ignored.
        if (!actionButton.a) {
          ViewUtil.hideSoftInput(actionButton);
          // The host opens coupon selection for this category.
          host.selectCoupon(booking.category.id);
        }
        break;
      case R.id.cancel_coupon:
        if (!actionButton.a) {
          ViewUtil.hideSoftInput(actionButton);
          // The local coupon is dropped first; the server is asked to cancel only for a new
          // booking whose coupon was already applied.
          coupon = null;
          if (booking.isNew && couponVerified) {
            ApiClientProvider.get(getActivity()).getApiClient().cancelCoupon(appointment.serialNumber, new CancelCouponCallback(this));
          }
          if (booking.isNew) {
            // New bookings also clear the coupon in the payment component and redraw the totals
            // and the action label, which depend on the coupon amount.
            paymentComponent.clearCouponAndRefresh();
            refreshPrice();
            refreshActionText();
          }
          refreshCouponView();
        }
        break;
      case R.id.next:
      case R.id.change_mobile:
        // next and change_mobile share a case and are told apart by the inner switch.
        switch (v.getId()) {
          case R.id.next:
            requestSmsCode();
            break;
          case R.id.change_mobile:
            // Step 0 slides back to the phone pane and re-enables the mobile input.
            switchStep(0);
            break;
        }
        break;
      default:
        super.onClick(v);
        break;
    }
  }

  final void showCouponSection() {
    // The lookups and listeners run once; later calls return without work because couponSection is
    // already set.
    if (null == couponSection) {
      couponSection = rootView.findViewById(R.id.section_coupons);
      couponText = (TextView) couponSection.findViewById(R.id.coupon);
      couponDisclosure = couponSection.findViewById(R.id.disclosure);
      cancelCouponButton = couponSection.findViewById(R.id.cancel_coupon);

      couponSection.setOnClickListener(this);
      cancelCouponButton.setOnClickListener(this);

      // refreshCouponView writes into couponText, so it can run only after the lookups above.
      refreshCouponView();

      if (null != couponSection) ViewUtil.show(couponSection);
    }
  }

  final void showActionContainer() {
    ((View) actionButton.getParent()).setVisibility(View.VISIBLE);
  }

  @Override
  public void onStateChanged(AuthState oldState, AuthState newState) {
    // Only the move into ENGAGED does anything; all other transitions are ignored.
    if (AuthState.ENGAGED == newState) {
      hideProgress(1);
      // The check mark shows for one second before EngagedCallback hides it and fades the sheet
      // out.
      verifyOkView.setVisibility(View.VISIBLE);

      postDelayed(new EngagedCallback(this));
      updateAuthorized();
      // After sign-in, a new booking wires its payment component and any other booking gets its
      // coupon section.
      if (booking.isNew) setupPayment();
      else showCouponSection();
      // The listener was registered just before authorize in handleVerifyCodeResult; removing it
      // here stops later state changes from repeating this work.
      AuthUtils.unregisterListener(getActivity(), this);
    }
  }

  final void submitBooking() {
    // The coupon decision is made once per pass: a new booking with a coupon goes to COUPON, and
    // anything else goes to SUBMIT.
    if (step == ReviewStatus.PHONE) {
      step = hasAppliedCoupon() ? ReviewStatus.COUPON : ReviewStatus.SUBMIT;
    }

    switch (step) {
      case ReviewStatus.COUPON:
        // Applying the coupon needs both the loaded appointment's serial number and the coupon;
        // SubmitCallback then moves step to SUBMIT and, on success, calls back into this method.
        ApiClientProvider.get(getActivity()).getApiClient().applyCoupon(appointment.serialNumber, coupon.id, new SubmitCallback(this));
        break;
      case ReviewStatus.SUBMIT:
        // submitPayment returns a flag, and the action button is locked only when it returns true.
        if (booking.isNew) {
          if (paymentComponent.submitPayment())
          setLoading(false);
        } else {
          // The button is locked before the request is made; handleBookingResult or a dialog
          // callback unlocks it on failure.
          setLoading(false);
          Booking form = booking;

          // The looked-up region is not used for the request
          Location location = getApp().getLocation(false);
          // A missing location or a region id of 0 falls back to the address's city id.
          long regionId = null == location ? 0L : location.regionId;
          if (0L == regionId) regionId = form.address.cityId;

          // Home-service categories use the extended call with duration, payment flags and service
          // ids; both calls send the coupon only for non-new bookings, because new ones apply it
          // separately.
          if (isHomeService) {
            ApiClientProvider.get(getActivity()).getApiClient().bookHomeCleaning(form.dateText, form.timeText, form.address, form.category.id, form.durationType, form.workTime,
                    form.isPaid, form.isEnabled, form.regionId, form.serviceIds, form.mobile, booking.isNew ? null : coupon, form.remark, appointmentListener);
          } else {
            ApiClientProvider.get(getActivity()).getApiClient().book(form.dateText, form.timeText, form.address, form.category.id, form.workTime,
                    form.regionId, form.mobile, booking.isNew ? null : coupon, form.remark, appointmentListener);
          }
        }
        break;
    }
  }

  final boolean hasAppliedCoupon() {
    // Only new bookings apply a coupon on the server before submitting.
    return booking.isNew && null != coupon;
  }

  @Override
  public final void onPaymentStarted() {
  }

  private void setupPayment() {
    if (authorized) {
      FragmentManager fm = getChildFragmentManager();
      // The child was added under this tag in onViewCreated; only new bookings add it.
      paymentComponent = (PaymentComponent) fm.findFragmentByTag(PaymentComponent.className);
      PaymentComponent component = paymentComponent;
      Booking form = booking;
      // A component set up for another mode is rejected with an exception, and a component with no
      // mode yet is given PRE_PAYMENT.
      if (null != component.mode && component.mode != PaymentMode.PRE_PAYMENT) {
        throw new RuntimeException(String.format("You should not setup the booking data with %s mode",
                component.mode.name()));
      }
      if (null == component.mode) {
        component.mode = PaymentMode.PRE_PAYMENT;
      }
      // From here the component has the booking and reports payment events and the order result
      // back to this fragment.
      component.booking = form;
      component.listener = this;
      component.orderCallback = this;
      component.setHasOptionsMenu(false);
      // The component gets its own WXAPIFactory API object, created for the component's activity,
      // with an app id registered on it.
      component.wxApi = WXAPIFactory.createWXAPI(component.getActivity(), null);
      component.wxApi.registerApp("YOUR_WECHAT_APP_ID");
      // load the appointment preview and the payment methods for this booking
      component.setTitleShown(true);
    }
  }

  @Override
  public final void onPaymentMethodMissing() {
    // Scrolls the review to its bottom when the payment component reports that no method is
    // chosen.
    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
  }

  @Override
  public final void onSessionExpired() {
    // The action button becomes clickable again before the sign-in prompt is shown.
    setLoading(true);

    ToastUtil.show(getActivity(), getString(R.string.not_logged_toast));
  }

  @Override
  public final void onPaymentRequested() {
    // The payment component asks for the booking to go ahead, which runs the same step logic as a
    // tap on the action button.
    submitBooking();
  }

  @Override
  public final void onPaymentFailed() {
    // Failure, cancel and stop all just make the action button usable again.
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

  final void refreshCouponView() {
    // With a coupon, the row shows its amount and offers cancel; without one it shows fixed text
    // and the disclosure arrow.
    boolean hasCoupon = true;
    String text;

    if (null != coupon) {
      text = getString(R.string.used_coupon, coupon.amount);
    } else {
      hasCoupon = false;
      text = "使用代金券";
    }

    couponText.setText(text);

    if (hasCoupon) {
      ViewUtil.hide(couponDisclosure);
      ViewUtil.show(cancelCouponButton);
    } else {
      ViewUtil.show(couponDisclosure);
      ViewUtil.hide(cancelCouponButton);
    }
  }

  @Override
  public final void onPaymentError() {
    // The dialog's callback resets step to PHONE and makes the button clickable again, so a retry
    // decides the coupon path afresh.
    ToastUtil.show(getActivity(), "出错了", new ErrorRetryCallback(this));
  }

  final void refreshPrice() {
    // Requires appointment to be loaded, because showPriceDetails reads its fees.
    showPriceDetails(appointment);
  }

  @Override
  public final void onPaymentViewCreated() {
    // The component reports its view is ready, which triggers wiring; setupPayment returns without
    // work while unauthorized.
    setupPayment();
  }

  @Override
  public final void onPaymentMethodChanged() {
    // The action label depends on the selected method, so it is refreshed on each change.
    refreshActionText();
  }

  public final void onPaymentCleared() {
  }

  final void cloneBookingCopy() {
      try {
          bookingCopy = booking.copy();
      } catch (CloneNotSupportedException e) {
      }
  }

  final void bindBookingDetails() {
    Booking form = null;
    try {
      // The screen is filled from a further copy of the booking.
      form = booking.copy();
    } catch (CloneNotSupportedException e) {
    }

    setTextById(R.id.booker, form.address.booker);
    setTextById(R.id.phone, form.address.mobile);
    HousekeepingAddress address = form.address;
    StringBuilder addrBuilder = new StringBuilder();
    // The parts are joined without separators, e.g. province "A", city "B", canton "C" and address
    // "12 D" show as "ABC12 D".
    addrBuilder.append(address.province).append(address.city).append(address.canton).append(address.address);
    setTextById(R.id.address, addrBuilder.toString());
    setTextById(R.id.service, form.category.name);
    if (isHomeService) {
      setTextById(R.id.area, String.format("%s 平方", form.durationType));
      setTextById(R.id.work_time, String.format("%s 小时", form.workTime));

      // The shown count is the larger of regionId and the number of service ids; e.g. regionId 1
      // with three service ids shows 3, and an empty or null array keeps regionId.
      int count = booking.regionId;
      if (null != booking.serviceIds && booking.serviceIds.length != 0)
        count = Math.max(count, booking.serviceIds.length);
      boolean any = booking.isEnabled;
      setTextById(R.id.professionals, String.format("%s 人", count));
    } else {
      rootView.findViewById(R.id.detail_home_cleaning_container).setVisibility(View.GONE);
      ViewUtil.hide(rootView.findViewById(R.id.professionals_container));
    }
    // The date_time row is filled from the linkman field.
    setTextById(R.id.date_time, form.linkman);

    // Additional and remark rows keep their layout text when the booking field is null or empty.
    if (!TextUtils.isEmpty(form.mobile))
      setTextById(R.id.additional, form.mobile);
    if (!TextUtils.isEmpty(form.remark))
      setTextById(R.id.remark, form.remark);
  }

  /**
   * The booking travels as a Parcelable argument, so onCreate can read it back when the fragment
   * is recreated.
   */
  public static AppointmentReviewFragment newInstance(Booking form) {
    AppointmentReviewFragment fragment = new AppointmentReviewFragment();
    Bundle args = new Bundle();
    args.putParcelable("ARG_FORM_DATA", form);
    fragment.setArguments(args);
    return fragment;
  }

  private void setTextById(int viewId, String text) {
    ((TextView) rootView.findViewById(viewId)).setText(text);
  }

  // 0: slide in from bottom, 1: slide out to bottom, 2: fade in, 3: fade out
  private void animateView(View view, int which) {
    // which 0 attaches no listener, so the slide-in from bottom leaves visibility unchanged; 1 to
    // 3 route their end or start to AnimationEndListener.
    view.clearAnimation();

    Animation animation = null;
    switch (which) {
      case 0:
        animation = slideInBottomAnimation;
        break;
      case 1:
        animation = slideOutBottomAnimation;
        animation.setAnimationListener(animationListener);
        break;
      case 2:
        animation = fadeInAnimation;
        animation.setAnimationListener(animationListener);
        break;
      case 3:
        animation = fadeOutAnimation;
        animation.setAnimationListener(animationListener);
        break;
    }

    // Only 0 to 3 select an animation.
    view.startAnimation(animation);
  }

  /**
   * Moves forward to the code pane: from slides out left (its end hides phoneSection) and to
   * slides in right (its start shows smsSection).
   */
  private void animateViewsOut(View from, View to) {
    from.clearAnimation();
    to.clearAnimation();

    slideOutLeftAnimation.setAnimationListener(animationListener);
    slideInRightAnimation.setAnimationListener(animationListener);

    from.startAnimation(slideOutLeftAnimation);
    to.startAnimation(slideInRightAnimation);
  }

  private void postDelayed(Runnable task) {
    // Each delayed UI step waits 1000 ms.
    handler.postDelayed(task, 1000);
  }

  final void refreshActionText() {
    if (!actionButton.a) {
      // With no coupon the amount is 0, and the short-circuit then skips reading appointment's
      // list price.
      double amount = null == coupon ? 0 : coupon.amount;
      // A coupon that covers the whole price switches to the confirm label, e.g. listPrice 80 and
      // coupon 100 gives payImmediately true; listPrice 120 with that coupon does not.
      boolean payImmediately = 0 != amount && appointment.listPrice <= amount;
      if (payImmediately) {
        actionButton.setText("确定提交");
      } else {
        String text = "付款";
        // Otherwise the label is the pay text, or the continue text when account balance is
        // selected.
        PaymentMethod method = paymentComponent.getSelectedMethod();
        if (null != method) {
          switch (method.methodId) {
            case R.id.account_balance_pay:
              text = "继续";
              break;
          }
        }
        actionButton.setText(text);
      }
    }
  }

  /**
   * Only the mobile field and next are toggled; the code input and change_mobile are handled
   * separately.
   */
  private void setInputsEnabled(boolean enabled) {
    mobileInput.setEnabled(enabled);
    nextButton.setEnabled(enabled);
  }

  private void updateActionButton(boolean showText, boolean clickable) {
    // For new bookings nothing changes until a method is selected, and with account balance only
    // clickability is updated and neither a() nor b() is called.
    if (booking.isNew) {
      PaymentMethod method = paymentComponent.getSelectedMethod();
      if (null == method) return;
      actionButton.setClickable(clickable);
      switch (method.methodId) {
        case R.id.account_balance_pay:
          return;
      }
    }

    // Non-new bookings keep their clickability here and only get a() or b().
    if (showText) actionButton.b();
    else actionButton.a();
  }

  /**
   * Moves back to the phone pane: from slides out right (its end hides smsSection) and to slides
   * in left (its start shows phoneSection).
   */
  private void animateViewsIn(View from, View to) {
    from.clearAnimation();
    to.clearAnimation();

    slideOutRightAnimation.setAnimationListener(animationListener);
    slideInLeftAnimation.setAnimationListener(animationListener);

    from.startAnimation(slideOutRightAnimation);
    to.startAnimation(slideInLeftAnimation);
  }

  private void showPriceDetails(Appointment appointment) {
    // The supplement row appears only when the appointment reports a supplement fee; amounts are
    // shown with two decimals, e.g. 35.5 as "35.50".
    boolean hasSupplementFee = appointment.hasSupplementFee();
    boolean hasCoupon = null != coupon;
    if (hasSupplementFee) {
      setTextById(R.id.supplement_fee, String.format("%.2f", appointment.supplementFee));
      ViewUtil.show(rootView.findViewById(R.id.night_supplement_fee_container));
    } else {
      ViewUtil.hide(rootView.findViewById(R.id.night_supplement_fee_container));
    }

    setTextById(R.id.total, String.format("%.2f", appointment.listPrice));
    ViewUtil.show(rootView.findViewById(R.id.total_container));

    // The grand total is worked out by ApiClientProvider from the list price and the coupon
    // amount, or 0 when there is no coupon.
    setTextById(R.id.grand_total, String.format("%.2f", ApiClientProvider.computeGrandTotal(appointment.listPrice, hasCoupon ? coupon.amount : 0)));
    ViewUtil.show(rootView.findViewById(R.id.grand_total_container));
  }

  /**
   * setLoading(false) calls updateActionButton(true, false), which gives b() and no clicks;
   * setLoading(true) calls updateActionButton(false, true), which gives a() and clicks again.
   */
  private void setLoading(boolean loading) {
    updateActionButton(!loading, loading);
  }

  final void requestSmsCode() {
    ViewUtil.hideSoftInput(actionButton);
    // The inputs are locked before validation, so a repeated tap cannot send a second request;
    // they are unlocked again only on invalid input or a failed send.
    setInputsEnabled(false);

    boolean valid = true;
    // The number must be exactly 11 characters long, e.g. a 10-digit entry highlights the field
    // and sends nothing.
    if (11 != ViewUtil.getText(mobileInput).length()) {
      valid = false;
      ViewSwitcher2.highlight(mobileWrap);
    }

    if (!valid) setInputsEnabled(true);
    else {
      showProgress(0);

      // The number is kept only once it has passed the length check, and verifySmsCode signs in
      // with it.
      mobileNumber = ViewUtil.getText(mobileInput);
      ApiClientProvider.get(getActivity()).getApiClient().requestVerifyCode(mobileNumber, new SendCodeCallback(this));

      // The hint naming the number is set while the request is still pending, so the code pane is
      // ready when it slides in.
      String hint = String.format("输入我们发送至 %s 的验证码", mobileNumber);
      receiveCodeHint.setText(hint);
    }
  }

  /**
   * Makes both panes usable again after a stalled authorization.
   */
  final void restoreInput() {
    setInputsEnabled(true);
    codeInput.setEnabled(true);
    hideProgress(1);
    changeMobileButton.setEnabled(true);
  }

  // 0: back to the phone number, 1: on to the SMS code
  private void switchStep(int step) {
    // In each case the section, the pan and the controller all slide together, the controllers at
    // the slow speed and without the shared listener.
    currentStep = step;

    ViewUtil.hideSoftInput(actionButton);

    View in = null, out = null;

    switch (currentStep) {
      case 0:
        animateViewsIn(smsSection, phoneSection);
        animateViewsIn(smsCodePan, phonePan);

        in = smsCodeController;
        out = mobileController;
        in.clearAnimation();
        out.clearAnimation();
        in.startAnimation(slideOutRightSlowAnimation);
        out.startAnimation(slideInLeftSlowAnimation);
        // Only going back re-enables the mobile input; the forward path leaves it locked.
        setInputsEnabled(true);
        break;
      case 1:
        animateViewsOut(phoneSection, smsSection);
        animateViewsOut(phonePan, smsCodePan);

        in = mobileController;
        out = smsCodeController;

        in.clearAnimation();
        out.clearAnimation();
        in.startAnimation(slideOutLeftSlowAnimation);
        out.startAnimation(slideInRightSlowAnimation);
        break;
    }

    lastStep = currentStep;
  }

  // 0: mobile number progress, 1: SMS code progress
  private void showProgress(int which) {
    // which must be 0 or 1; these are the only values that choose a bar.
    ProgressBar view = null;
    switch (which) {
      case 0:
        view = mobileProgress;
        break;
      case 1:
        view = codeProgress;
        break;
    }

    view.setVisibility(View.VISIBLE);
  }

  private void hideProgress(int which) {
    ProgressBar view = null;
    switch (which) {
      case 0:
        view = mobileProgress;
        break;
      case 1:
        view = codeProgress;
        break;
    }

    // INVISIBLE keeps the bar's space in the layout, so the input row does not shift when it
    // hides.
    view.setVisibility(View.INVISIBLE);
  }

  private void showPhoneStep(boolean control) {
    // true fades the sheet in and slides its content up; false fades it out, and the fade-out's
    // end hides the sheet and shows the action container.
    animateView(bottomSheet, control ? 2 : 3);
    animateView(popupContent, control ? 0 : 1);
  }

  // Entry points for the callbacks and listeners of this screen

  void resetCouponVerified() {
    couponVerified = false;
  }

  void handleBookingResult(AppointmentResult result) {
    // On success the account is refreshed and the order-placed path finishes this screen.
    if (ResponseChecker.isSuccess(result)) {
      AccountSync.refresh(getActivity());
      ResponseChecker.messageOf(result, "预约完成");
      onOrderPlaced(result.appointmentId, result.appointmentNumber);
    } else if (ResponseErrorHandler.handle(getActivity(), result)) {
      setLoading(true);
    } else {
      String msg = ResponseChecker.messageOf(result, "预约出错了");
      ToastUtil.show(getActivity(), msg, new BookingFailedCallback(this));
    }
  }

  void handleSendCodeResult(SignInResult response) {
    if (ResponseChecker.isSuccess(response)) {
      // After a successful send, CodeSentRunnable hides the spinner and slides to the code pane
      // one second later.
      postDelayed(new CodeSentRunnable(this));
    } else {
      hideProgress(0);
      setInputsEnabled(true);
    }
  }

  void handleApplyCouponResult(ApiResponse response) {
    if (ResponseChecker.isSuccess(response)) {
      couponVerified = true;
      step = ReviewStatus.SUBMIT;
      // step is SUBMIT before the re-entry, so submitBooking goes on to payment instead of
      // applying the coupon again.
      submitBooking();
    } else {
      setLoading(true);
      // On failure step still becomes SUBMIT, so the next tap submits without another attempt at
      // the coupon.
      step = ReviewStatus.SUBMIT;
      if (!ResponseErrorHandler.handle(getActivity(), response)) {
        String msg = ResponseChecker.messageOf(response, "无法使用该‘代金券’");
        ToastUtil.show(getActivity(), msg);
      }
    }
  }

  void handleVerifyCodeResult(SignInResult response) {
    if (ResponseChecker.isSuccess(response)) {
      if (response.isNew) {
        if (null != response.coupon && response.coupon.length != 0) {
          // A new user who gets coupons back has the first one preselected.
          coupon = response.coupon[0];
        }
        hasNewCoupon = true;
      }
      AuthClient session = getApp().getTracker();
      // The listener is registered before authorize so that the move into ENGAGED reaches
      // onStateChanged.
      AuthUtils.registerListener(getActivity(), this);
      session.authorize(response.token);
    } else {
      codeInput.setEnabled(true);
      hideProgress(1);
      changeMobileButton.setEnabled(true);
      // onError passes null here, and the null check keeps that path to just unlocking the code
      // input.
      if (null != response && ResponseChecker.hasError(response, ErrorCode.MOBILE_VCODE_NOT_CORRECT)) {
        ViewUtil.showError(smsCodeWrap, codeInput, "校验码有误");
      }
    }
  }

  void resetStep() {
    step = ReviewStatus.PHONE;
  }

  void resetActionButton() {
    setLoading(true);
  }

  void enableMobileInput() {
    setInputsEnabled(true);
  }

  void hideMobileProgress() {
    hideProgress(0);
  }

  void showSmsCodeStep() {
    switchStep(1);
  }

  void hideBottomSheet() {
    showPhoneStep(false);
  }

  void hideVerifyOk() {
    verifyOkView.setVisibility(View.GONE);
  }

  void handleApplyCouponFailure() {
    // A transport error on applyCoupon is treated like a rejected coupon: the button is usable
    // again and the next tap skips the coupon.
    setLoading(true);
    step = ReviewStatus.SUBMIT;
    ToastUtil.show(getActivity(), "无法使用该‘代金券’");
  }

  void showBookingError() {
    ToastUtil.show(getActivity(), "预约出错了", new BookingExceptionCallback(this));
  }

  void hideKeyboard() {
    ViewUtil.hideSoftInput(actionButton);
  }

  void verifySmsCode() {
    // The code field and change_mobile stay disabled until handleVerifyCodeResult or restoreInput
    // enables them.
    ViewUtil.disable(changeMobileButton);
    ViewUtil.disable(codeInput);
    showProgress(1);
    smsCode = ViewUtil.getText(codeInput);
    ApiClientProvider.get(getActivity()).getApiClient().signIn(mobileNumber, smsCode, new VerifyCodeCallback(this));
  }

  @Override
  public final void onHide() {
  }

  @Override
  public final void onShow() {
  }

  @Override
  public void onAccountUpdated(Account account) {
  }

  static final class ReviewHandler extends Handler {
    private final AppointmentReviewFragment fragment;

    ReviewHandler(AppointmentReviewFragment fragment) {
      // Bound to the main looper, so posted runnables touch views on the UI thread whatever thread
      // built the fragment.
      super(Looper.getMainLooper());
      this.fragment = fragment;
    }
  }

  /**
   * Shows the sheet and the sections as they slide in, and takes them away once they are out.
   */
  static final class AnimationEndListener implements Animation.AnimationListener {
    private final AppointmentReviewFragment fragment;

    AnimationEndListener(AppointmentReviewFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
      // Sections are made visible when their slide-in starts and hidden when their slide-out ends,
      // so no pane shows outside its animation.
      if (animation == fragment.fadeInAnimation) {
        fragment.bottomSheet.setVisibility(View.VISIBLE);
      } else if (animation == fragment.slideInRightAnimation) {
        fragment.smsSection.setVisibility(View.VISIBLE);
      } else if (animation == fragment.slideInLeftAnimation) {
        fragment.phoneSection.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      if (animation == fragment.fadeOutAnimation) {
        // Once the sheet is hidden, the action button's container is shown.
        fragment.bottomSheet.setVisibility(View.GONE);
        fragment.showActionContainer();
      } else if (animation == fragment.slideOutLeftAnimation) {
        fragment.phoneSection.setVisibility(View.GONE);
      } else if (animation == fragment.slideOutRightAnimation) {
        fragment.smsSection.setVisibility(View.GONE);
      }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
  }

  static final class MobileTextWatcher implements TextWatcher {
    private final AppointmentReviewFragment fragment;

    MobileTextWatcher(AppointmentReviewFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      // next is enabled only while the field has at least one character; the 11-character check
      // happens on request.
      fragment.nextButton.setEnabled(s.length() > 0);
    }
  }

  /**
   * The keyboard's action key asks for the code, as the next button does.
   */
  static final class MobileTouchListener implements TextView.OnEditorActionListener {
    private final AppointmentReviewFragment fragment;

    MobileTouchListener(AppointmentReviewFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // Every editor action, whatever its id, asks for a code, and returning true consumes it.
      fragment.requestSmsCode();
      return true;
    }
  }

  /**
   * A complete code (six characters) is verified at once.
   */
  static final class CodeTextWatcher implements TextWatcher {
    private final AppointmentReviewFragment fragment;

    CodeTextWatcher(AppointmentReviewFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      // The length is checked after every edit, so a pasted six-character code triggers
      // verification too.
      if (6 == s.length()) {
        fragment.verifySmsCode();
      }
    }
  }

  static final class AppointmentCallback implements ResponseListener<AppointmentResult> {
    private final AppointmentReviewFragment fragment;

    AppointmentCallback(AppointmentReviewFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onResult(AppointmentResult result) {
      fragment.handleBookingResult(result);
    }

    @Override
    public void onError(Throwable error) {
      fragment.showBookingError();
    }
  }

  static final class BookedFullCallback implements DialogInterface.OnClickListener {
    private final AppointmentReviewFragment fragment;

    BookedFullCallback(AppointmentReviewFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      // Only step is reset; the action button stays disabled as set in onAppointmentLoadFailed.
      fragment.resetStep();
    }
  }

  static final class BookingErrorCallback implements DialogInterface.OnClickListener {
    private final AppointmentReviewFragment fragment;

    BookingErrorCallback(AppointmentReviewFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      fragment.resetActionButton();
    }
  }

  static final class ErrorDialogCallback implements DialogInterface.OnClickListener {
    private final AppointmentReviewFragment fragment;

    ErrorDialogCallback(AppointmentReviewFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      fragment.resetActionButton();
    }
  }

  static final class CancelCouponCallback implements ResponseListener<ApiResponse> {
    private final AppointmentReviewFragment fragment;

    CancelCouponCallback(AppointmentReviewFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onResult(ApiResponse result) {
      // Only a successful cancel clears couponVerified; a failed one leaves it set, so a later
      // cancel calls the server again.
      if (ResponseChecker.isSuccess(result)) {
        fragment.resetCouponVerified();
      }
    }

    @Override
    public void onError(Throwable error) {
      
    }
  }

  /**
   * Signed in: the sheet goes away.
   */
  static final class EngagedCallback implements Runnable {
    private final AppointmentReviewFragment fragment;

    EngagedCallback(AppointmentReviewFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void run() {
      // Hides the check mark, then starts the sheet's fade-out.
      fragment.hideVerifyOk();
      fragment.hideBottomSheet();
    }
  }

  static final class SubmitCallback implements ResponseListener<ApiResponse> {
    private final AppointmentReviewFragment fragment;

    SubmitCallback(AppointmentReviewFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onResult(ApiResponse result) {
      fragment.handleApplyCouponResult(result);
    }

    @Override
    public void onError(Throwable error) {
      fragment.handleApplyCouponFailure();
    }
  }

  static final class ErrorRetryCallback implements DialogInterface.OnClickListener {
    private final AppointmentReviewFragment fragment;

    ErrorRetryCallback(AppointmentReviewFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      // Resetting step lets the next tap decide on the coupon again.
      fragment.resetStep();
      fragment.resetActionButton();
    }
  }

  static final class SendCodeCallback implements ResponseListener<SignInResult> {
    private final AppointmentReviewFragment fragment;

    SendCodeCallback(AppointmentReviewFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onResult(SignInResult result) {
      fragment.handleSendCodeResult(result);
    }

    @Override
    public void onError(Throwable error) {
      // A send error undoes the spinner and input lock that requestSmsCode set.
      fragment.hideMobileProgress();
      fragment.enableMobileInput();
    }
  }

  static final class BookingFailedCallback implements DialogInterface.OnClickListener {
    private final AppointmentReviewFragment fragment;

    BookingFailedCallback(AppointmentReviewFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      fragment.resetActionButton();
    }
  }

  /**
   * The code is on its way: on to the code step.
   */
  static final class CodeSentRunnable implements Runnable {
    private final AppointmentReviewFragment fragment;

    CodeSentRunnable(AppointmentReviewFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void run() {
      // The spinner is hidden and the panes slide to the code step.
      fragment.hideMobileProgress();
      fragment.showSmsCodeStep();
    }
  }

  static final class BookingExceptionCallback implements DialogInterface.OnClickListener {
    private final AppointmentReviewFragment fragment;

    BookingExceptionCallback(AppointmentReviewFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      fragment.resetActionButton();
    }
  }

  static final class VerifyCodeCallback implements ResponseListener<SignInResult> {
    private final AppointmentReviewFragment fragment;

    VerifyCodeCallback(AppointmentReviewFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onResult(SignInResult result) {
      fragment.handleVerifyCodeResult(result);
    }

    @Override
    public void onError(Throwable error) {
      // Transport errors go through the same handler as a failed sign-in, passing null.
      fragment.handleVerifyCodeResult(null);
    }
  }
}
