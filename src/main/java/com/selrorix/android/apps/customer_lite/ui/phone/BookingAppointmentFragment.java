/*
 * Runs the booking form screen, where a user enters a quantity, picks a time, an address and a
 * dispatch mode, then submits the booking. The hosting activity must implement BookingHost; it
 * supplies the shared Booking in onStart and performs provider queries, address and pricing
 * screens, and submission. onViewCreated binds every view into FragmentViews, wires the listeners
 * and, for a nonzero category id, starts two requests whose callbacks fill addresses, pricing and
 * a recent-orders ticker. Text watchers and seek bars write straight into the booking, and the
 * action sections appear once the quantity hint is tapped or date, time and address are all set.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.Location;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.common.model.Category;
import com.selrorix.android.apps.customer_lite.common.model.OrderRecord;
import com.selrorix.android.apps.customer_lite.common.model.OrderRecords;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.interaction.model.Date;
import com.selrorix.android.apps.customer_lite.interaction.model.SimpleObject;
import com.selrorix.android.apps.customer_lite.model.HousekeepingAddress;
import com.selrorix.android.apps.customer_lite.model.OrderPageData;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.util.ResponseErrorHandler;
import com.selrorix.android.apps.customer_lite.model.Service;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedSingleFragment;
import com.selrorix.android.apps.customer_lite.ui.widget.google.ExpandAnimation;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.AppointmentUtil;
import com.selrorix.android.apps.customer_lite.util.LayoutUtil;
import com.selrorix.android.apps.customer_lite.util.LoadingUtils;
import com.selrorix.android.apps.customer_lite.util.ViewSwitcher2;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.net.RequestParams;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.net.ResponseListener;
import com.selrorix.android.platform.session.SessionManager;
import com.selrorix.android.platform.util.LogUtil;
import com.selrorix.android.platform.util.image.AsyncImageLoader;

import de.halfreal.spezi.views.ProgressButton;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Serves as click target for most form views, as item-click listener for the professionals grid
 * and as view factory for a ViewSwitcher, so one instance answers all of them.
 */
public class BookingAppointmentFragment extends BaseAuthorizedSingleFragment implements
    AdapterView.OnItemClickListener, ViewSwitcher.ViewFactory {
  public static final String TAG = LogUtil.makeTag(BookingAppointmentFragment.class);
  
  public static final String FRAGMENT_TAG = TAG;
  
  /**
   * Read from the "SERVICE" argument in onCreate; onViewCreated dereferences it for the title, the
   * flags and the request ids.
   */
  private Category category;
  /**
   * The attached activity, cast in onAttach and cleared in onDetach, so it is null whenever the
   * fragment is detached.
   */
  private BookingHost host;
  /**
   * Set true once the order-page and recent-records requests are sent; OrderPageCallback sets it
   * back to false on both result and error.
   */
  private boolean loadingOrderData;
  
  /**
   * Shared with the host and only assigned in onStart, so code running earlier in the lifecycle
   * sees null on a fresh instance.
   */
  BookingAppointmentActivity.Booking booking;
  FragmentViews views;
  ArrayList<Service> selectedServices;
  /**
   * Filled from the order page response and handed to the host when the address row is tapped;
   * null until that response succeeds.
   */
  HousekeepingAddress[] addresses;
  
  /**
   * True when the view was rebuilt from saved state.
   */
  private boolean restored = false;
  /**
   * When set, the quantity plus and minus buttons get no listeners and are hidden, so the quantity
   * can only be typed.
   */
  private boolean fixedQuantity = false;
  boolean professionalsMode = false;
  /**
   * Raises the lowest value the minus buttons allow from 1 to 2 and presets the quantity to "2"
   * when the hint is tapped.
   */
  private boolean singleUnit = false;
  /* package */ boolean hasProfessionals = false;
  /**
   * Gates the work-time text watcher and its plus and minus listeners in onViewCreated.
   */
  private boolean extraOptions = false;
  /* package */ String pricingLow = null;
  /* package */ String pricingHigh = null;
  /* package */ int workHours = 2;
  
  private Animation.AnimationListener animationListener = new FlipAnimationListener(this);
  
  /* package */ int recommendedPeople = 4;
  /* package */ int recommendedHours = 1;
  
  /* package */ int pendingIndex = 0;
  /* package */ int lastServiceCount = 0;
  private boolean autoSelect = true;
  private boolean forceRefresh = false;
  /**
   * Professional adapter
   */
  /* package */ ProfessionalAdapter professionalAdapter;
  
  /* package */ Animation animIn;
  /* package */ Animation animOut;
  /**
   * Order page data.
   */
  /* package */ OrderPageData orderPage;
  
  /**
   * The host receives null instead of an empty array when nothing is selected yet. Requires
   * booking.address to be set, since its cityId is read unconditionally.
   */
  private void queryAvailability() {
    Service[] ss = null;
    if (null != selectedServices && !selectedServices.isEmpty()) {
      ss = new Service[selectedServices.size()];
      selectedServices.toArray(ss);
    }
    
    host.queryProviders(booking.address.cityId, booking.category.id,
        booking.dateText, booking.timeText, ss);
  }
  
  /**
   * Locks dispatch to the provider: the provider checkbox is checked and disabled, and its row is
   * disabled too so tapping it cannot reach setDispatchMode(false) again.
   */
  private void showDispatchChoice() {
    LayoutUtil.hideSection(views.professionalsSection, views.makeChoice);
    LayoutUtil.hideSection(views.professionalsSection, views.professionalsGroupContainer);
    views.dispatchingViaProviderCheck.setChecked(true);
    views.dispatchingViaProviderCheck.setEnabled(false);
    views.root.findViewById(R.id.dispatching_via_provider).setEnabled(false);
    views.professionalsSection.setVisibility(View.VISIBLE);
  }
  
  private void showActions() {
    views.actionContainer.setVisibility(View.VISIBLE);
  }
  
  /* package */ final void hideKeyboard() {
    ViewUtil.hideSoftInput(views.bookingNow);
  }
  
  /**
   * Reveals the dispatch, additional and action sections only when date text, time text and
   * address are all present; with any one missing nothing changes.
   */
  private void showReadyState() {
    if (!TextUtils.isEmpty(booking.dateText) && !TextUtils.isEmpty(booking.timeText)
        && null != booking.address) {
      showDispatchChoice();
      showAdditionalSection();
      showActions();
    }
  }
  
  private void showAdditionalSection() {
    views.additionalSection.setVisibility(View.VISIBLE);
  }
  
  /**
   * Both factories store their argument under the "SERVICE" key, which onCreate reads back as the
   * category.
   */
  public static BookingAppointmentFragment newInstance(Category category) {
    BookingAppointmentFragment fragment = new BookingAppointmentFragment();
    Bundle args = new Bundle();
    args.putParcelable("SERVICE", category);
    args.putString("param2", null);
    fragment.setArguments(args);
    return fragment;
  }
  
  public static BookingAppointmentFragment newInstance(Service service) {
    BookingAppointmentFragment fragment = new BookingAppointmentFragment();
    Bundle args = new Bundle();
    args.putParcelable("SERVICE", service);
    args.putString("param2", null);
    fragment.setArguments(args);
    return fragment;
  }
  
  /**
   * Add/Minus the counter navigated by <code>checkId</code>.
   * 
   * @param checkId the view id which indicates what the counter is
   * @param add <code>true</code> for plus
   */
  private void adjustCounter(final int checkId, boolean add) {
    EditText editText = null;
    switch (checkId) {
      case R.id.quantity_value:
        editText = views.quantityValue;
        break;
      case R.id.professionals_number:
        editText = views.professionalsNumber;
        break;
      case R.id.work_time:
        editText = views.workTime;
        break;
      default:
        break;
    }
    
    int addi = editText.getText().length() == 0 ? 0
        : Long.valueOf(editText.getText().toString()).intValue();
    boolean flag = false;
    // The flag blocks only a decrease that sits exactly at the floor; every increase passes.
    if (singleUnit) {
      flag = add || 2 != addi;
    } else {
      flag = add || 1 != addi;
    }
    
    if (flag) {
      if (add) {
        ++addi;
      } else if (0 != addi) {
        --addi;
      }
      
      String s = String.valueOf(addi);
      switch (checkId) {
        case R.id.quantity_value:
          views.quantityValue.setText(s);
          // Setting the text puts the cursor at the start, so it is moved back to the end for
          // further typing.
          ViewUtil.moveCursorToEnd(views.quantityValue);
          break;
        case R.id.professionals_number:
          views.professionalsNumber.setText(s);
          break;
        case R.id.work_time:
          views.workTime.setText(s);
          break;
        default:
          break;
      }
    }
  }
  
  /**
   * Called from the work-hours bar listener; the hours go into booking.workTime, and the call does
   * nothing before onStart supplies the booking.
   */
  static void storeSeekHours(BookingAppointmentFragment fragment, int hours) {
    if (fragment.booking != null) {
      if (fragment.professionalsMode) {
        fragment.booking.workTime = hours;
      } else {
        fragment.booking.workTime = hours;
      }
    }
  }
  
  // Recommends people and hours for the entered quantity.
  static void updateRecommendation(BookingAppointmentFragment fragment, long quantity) {
    int hours = 4;
    if (fragment.hasProfessionals) {
      boolean checked = fragment.views.cleaningGlassNeed.isChecked();
      int[] recommendation = new int[3];
      int people;
      boolean more;
      // Each band is half-open, so a boundary value such as 100 falls into the higher band.
      if (quantity > 0L && quantity < 100L) {
        people = checked ? 2 : 1;
        more = false;
      } else if (quantity >= 100L && quantity < 150L) {
        more = false;
        people = 2;
      } else if (quantity >= 150L && quantity < 200L) {
        people = 3;
        more = false;
      } else if (quantity >= 200L && quantity < 300L) {
        more = false;
        people = 4;
      } else if (quantity >= 300L) {
        people = 4;
        hours = 6;
        more = true;
      } else {
        more = false;
        hours = 2;
        people = 1;
      }
      recommendation[0] = people;
      recommendation[1] = hours;
      recommendation[2] = more ? 1 : 0;
      int suggestedPeople = recommendation[0];
      int suggestedHours = recommendation[1];
      boolean orMore = 1 == recommendation[2];
      String text = String.format(new StringBuilder("\u5efa\u8bae %s \u4eba %s \u5c0f\u65f6")
          .append(orMore ? "\u4ee5\u4e0a" : "").toString(), Integer.valueOf(suggestedPeople),
          Integer.valueOf(suggestedHours));
      fragment.recommendedPeople = suggestedHours;
      fragment.recommendedHours = suggestedPeople;
      // The professionals bar uses 100 units per person starting from 1, so 2 people gives
      // progress 100. Progress 0 is written as 1, which still reads back as 1 person because 1 /
      // 100 is 0.
      int progress = (suggestedPeople - 1) * 100;
      fragment.views.professionalsSeekBar.setProgress(progress == 0 ? 1 : progress);
      fragment.views.professionalsRecommend.setText(text);
      // Above 10 the recommendation text replaces the bar; at 10 or below the bar is shown so the
      // user picks the count directly.
      if (10L < quantity) {
        fragment.setRecommendVisibility(true);
        fragment.setSeekingVisibility(false);
      } else {
        fragment.setRecommendVisibility(false);
        fragment.setSeekingVisibility(true);
      }
    }
  }
  
  /**
   * Runs from the records callback, so it bails out unless the fragment is resumed, the response
   * succeeded with at least one record, and an activity is still attached.
   */
  static void showRecentOrders(BookingAppointmentFragment fragment, OrderRecords response) {
    if (fragment.isResumed() && ResponseChecker.isSuccess(response) && response.records != null
        && response.records.length != 0) {
      FragmentActivity activity = fragment.getActivity();
      if (activity != null) {
        ViewFlipper flipper = (ViewFlipper) fragment.views.root.findViewById(R.id.flipper);
        flipper.setInAnimation(activity, R.anim.push_up_in);
        flipper.setOutAnimation(activity, R.anim.push_up_out);
        RecentOrdersBinder binder = new RecentOrdersBinder(fragment, activity, flipper, response.records);
        // Clears old items first so a repeated response does not stack duplicate rows in the
        // flipper.
        binder.flipper.removeAllViewsInLayout();
        for (OrderRecord record : binder.records) {
          View item = binder.inflater.inflate(R.layout.item_recent_order, binder.flipper, false);
          ViewUtil.setText((TextView) item.findViewById(R.id.booker), record.booker);
          // A zero or negative fee shows a fixed text instead of an amount.
          if (record.fee <= 0) {
            ViewUtil.setText((TextView) item.findViewById(R.id.fee), "\u7ebf\u4e0b\u652f\u4ed8");
          } else {
            ViewUtil.setText((TextView) item.findViewById(R.id.fee),
                String.format("\u00a5%s", Integer.valueOf(record.fee)));
          }
          ViewUtil.setText((TextView) item.findViewById(R.id.timeline), record.timeline);
          binder.flipper.addView(item);
        }
        View container = fragment.views.root.findViewById(R.id.recent_orders_container);
        View root = fragment.views.root;
        // The container is measured at the root's exact width and at most the root's height, so
        // ExpandAnimation gets the full height to grow to before it is shown.
        container.measure(View.MeasureSpec.makeMeasureSpec(root.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(root.getMeasuredHeight(), View.MeasureSpec.AT_MOST));
        // Fade from 0.1 to full alpha and expand run together over 200 ms, and then the flipper
        // starts cycling the records.
        AnimationSet set = new AnimationSet(true);
        set.setDuration(200L);
        set.addAnimation(new AlphaAnimation(0.1F, 1.0F));
        set.addAnimation(new ExpandAnimation(container, container.getMeasuredHeight()));
        container.startAnimation(set);
        flipper.startFlipping();
      }
    }
  }
  
  /**
   * Stores the whole response, copies the prepay flag and the address list, selects the first
   * address marked as default (if any), keeps the pricing bounds and shows or hides the glass
   * checkbox. The booking and the address array are dereferenced directly, so both must be
   * non-null when this runs.
   */
  static void applyOrderPage(BookingAppointmentFragment fragment, OrderPageData data) {
    if (ResponseChecker.isSuccess(data)) {
      fragment.orderPage = data;
      fragment.booking.prepayRequired = data.prepayRequired;
      HousekeepingAddress[] housekeepingAddresses = data.housekeepingAddresses;
      fragment.addresses = housekeepingAddresses;
      for (HousekeepingAddress address : housekeepingAddresses) {
        if (address.defaulted) {
          fragment.selectAddress(address);
          break;
        }
      }
      fragment.pricingLow = data.pricing.low;
      fragment.pricingHigh = data.pricing.high;
      if (data.cleaningGlassNeed) {
        ViewUtil.show(fragment.views.cleaningGlassNeed);
      } else {
        ViewUtil.hide(fragment.views.cleaningGlassNeed);
      }
      // The recommendation text only becomes clickable after the order page loads; a tap swaps it
      // for the seek bar.
      fragment.views.professionalsRecommend.setOnClickListener(fragment);
    }
  }
  
  /**
   * The two checkboxes always end up opposite, and booking.isEnabled follows the provider choice.
   * Choosing professionals creates the grid adapter lazily and queries availability only when no
   * service has been selected yet.
   */
  private void setDispatchMode(boolean choose) {
    booking.isEnabled = !choose;
    views.dispatchingViaProviderCheck.setChecked(!choose);
    views.makeChoiceCheck.setChecked(choose);
    if (choose) {
      LayoutUtil.showInContainer(views.professionalsSection, views.professionalsGroupContainer);
      ensureProfessionalAdapter();
      if (selectedServices == null || selectedServices.isEmpty()) {
        queryAvailability();
      }
    } else {
      LayoutUtil.hideSection(views.professionalsSection, views.professionalsGroupContainer);
    }
  }
  
  /**
   * Rewrites the shown hours only when the value changes. For example, dragging the bar from 150
   * to 199 keeps 3 hours and skips the redundant update.
   */
  static void updateWorkHours(BookingAppointmentFragment fragment, int hours) {
    if (fragment.workHours != hours) {
      fragment.workHours = hours;
      ViewUtil.setText(fragment.views.seekValue, String.valueOf(fragment.workHours));
    }
  }
  
  private void setRecommendVisibility(boolean visible) {
    views.professionalsRecommend.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
  
  /**
   * Has an effect only in professionals mode, where the count becomes both the booking's work time
   * and the recommended people.
   */
  private void setSelectedCount(int count) {
    if (professionalsMode) {
      booking.workTime = count;
      recommendedPeople = count;
    }
  }
  
  static void applySelectedCount(BookingAppointmentFragment fragment, int count) {
    fragment.setSelectedCount(count);
  }
  
  private void setSeekingVisibility(boolean visible) {
    views.professionalsSeekingContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
  
  @Override
  public final void onShow() {
    /* Do nothing */
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    views = new FragmentViews(this);
    views.root = inflater.inflate(R.layout.fragment_booking_appointment, container, false);
    return views.root;
  }
  
  @Override
  public final void onDetach() {
    super.onDetach();
    
    host = null;
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    host = (BookingHost) activity;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (null != getArguments()) {
      category = getArguments().getParcelable("SERVICE");
    }
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    
    // A non-null bundle means the view is being rebuilt after a save.
    restored = null != savedInstanceState;
    
    bindUpButton();
    setTitle(category.name);
    fixedQuantity = AppointmentUtil.isFixedQuantity(getActivity(), category);
    hasProfessionals = AppointmentUtil.hasProfessionals(getActivity(), category);
    professionalsMode = hasProfessionals;
    // The requires-two rule is looked up by category name, unlike the other two flags, which take
    // the whole category.
    singleUnit = AppointmentUtil.requiresTwo(getActivity(), category.name);
    
    // pre-section-1
    views.basicDemandSection = (ViewGroup) views.root.findViewById(R.id.section_basic_demand);
    // -- pricing
    views.pricingContainer = views.root.findViewById(R.id.pricing_container);
    views.pricing = (TextView) views.pricingContainer.findViewById(R.id.pricing);
    // -- quantity
    views.quantityContainer = views.basicDemandSection.findViewById(R.id.quantity_container);
    // --  initial quantity hint
    views.quantityHint = (TextView) views.quantityContainer.findViewById(R.id.quantity_hint);
    // --  quantity
    views.quantity = views.quantityContainer.findViewById(R.id.quantity);
    views.quantityDecrease = (ImageButton) views.quantity.findViewById(R.id.quantity_decrease);
    views.quantityValue = (EditText) views.quantity.findViewById(R.id.quantity_value);
    views.unit = (TextView) views.quantity.findViewById(R.id.unit);
    views.quantityIncrease = (ImageButton) views.quantity.findViewById(R.id.quantity_increase);
    views.cleaningGlassNeed = (CheckBox) views.quantity.findViewById(R.id.cleaning_glass_need);
    // -- professionals
    views.professionalsContainer = views.basicDemandSection.findViewById(R.id.professionals_container);
    // --- professionals recommendation
    views.professionalsRecommend = (TextView) views.professionalsContainer.findViewById(R.id.professionals_recommend);
    // --- professionals seeking container
    views.professionalsSeekingContainer = views.professionalsContainer.findViewById(R.id.professionals_seeking_container);
    // ---- seek bar
    views.professionalsSeekBar = (SeekBar) views.professionalsSeekingContainer.findViewById(R.id.professionals_seek_bar);
    views.professionalsSeekValue = (TextView) views.professionalsSeekingContainer.findViewById(R.id.professionals_seek_value);
    // --- professionals counter
    views.professionals = views.professionalsContainer.findViewById(R.id.professionals);
    views.profDecrease = (ImageButton) views.professionals.findViewById(R.id.prof_decrease);
    views.professionalsNumber = (EditText) views.professionals.findViewById(R.id.professionals_number);
    views.profIncrease = (ImageButton) views.professionals.findViewById(R.id.prof_increase);
    // -- working time
    views.workingTime = views.root.findViewById(R.id.working_time);
    views.workTimeDecrease = (ImageButton) views.workingTime.findViewById(R.id.work_time_decrease);
    views.workTime = (EditText) views.workingTime.findViewById(R.id.work_time);
    views.workTimeIncrease = (ImageButton) views.workingTime.findViewById(R.id.work_time_increase);
    
    // section 1
    views.timeAddrSection = (ViewGroup) views.root.findViewById(R.id.section_time_addr);
    // -- date and time
    views.dateTimeContainer = views.timeAddrSection.findViewById(R.id.date_time_container);
    views.whenSeekBar = (SeekBar) views.dateTimeContainer.findViewById(R.id.when);
    views.seekValue = (TextView) views.dateTimeContainer.findViewById(R.id.seek_value);
    // -- address
    views.addressContainer = views.timeAddrSection.findViewById(R.id.housekeeping_address_container);
    views.address = (TextView) views.addressContainer.findViewById(R.id.address);
    views.dateTimeText = (TextView) views.dateTimeContainer.findViewById(R.id.date_time);
    
    // section 2
    views.professionalsSection = (ViewGroup) views.root.findViewById(R.id.section_professionals);
    // -- dispatch via provider
    views.dispatchingViaProviderCheck = (CheckBox) views.professionalsSection.findViewById(R.id.dispatching_via_provider_check);
    // -- make choice
    views.makeChoice = views.professionalsSection.findViewById(R.id.make_choice);
    views.makeChoiceCheck = (CheckBox) views.professionalsSection.findViewById(R.id.make_choice_check);
    // -- professionals container
    views.professionalsGroupContainer = views.professionalsSection.findViewById(R.id.professionals_group_container);
    views.professionalsGridView = (GridView) views.professionalsGroupContainer.findViewById(R.id.professionals_gridview);
    
    // section 3
    views.additionalSection = (ViewGroup) views.root.findViewById(R.id.section_additional);
    views.additional = (EditText) views.additionalSection.findViewById(R.id.additional);
    
    // section 4
    views.remarkSection = (ViewGroup) views.root.findViewById(R.id.section_remark);
    views.remark = (EditText) views.remarkSection.findViewById(R.id.remark);
    
    views.actionContainer = views.root.findViewById(R.id.action_container);
    views.bookingNow = (ProgressButton) views.actionContainer.findViewById(R.id.booking_now);
    
    // The fragment itself handles these clicks, so every id listed here needs a matching case in
    // onClick, or it falls through to super.onClick.
    views.addressContainer.setOnClickListener(this);
    views.dateTimeContainer.setOnClickListener(this);
    if (!fixedQuantity) {
      views.quantityDecrease.setOnClickListener(this);
      views.quantityIncrease.setOnClickListener(this);
    }
    // The quantity watcher is attached even when the quantity is fixed, because typing must still
    // update the booking and the recommendation.
    views.quantityValue.addTextChangedListener(new QuantityTextWatcher(this));
    views.whenSeekBar.setOnSeekBarChangeListener(new WhenSeekListener(this));
    if (hasProfessionals) {
      views.professionalsSeekBar.setOnSeekBarChangeListener(new ProfessionalSeekListener(this));
      if (extraOptions) {
        views.workTime.addTextChangedListener(new WorkTimeTextWatcher(this));
        views.workTimeIncrease.setOnClickListener(this);
        views.workTimeDecrease.setOnClickListener(this);
      }
      
      views.professionalsSection.findViewById(R.id.make_choice).setOnClickListener(this);
    }
    views.professionalsSection.findViewById(R.id.dispatching_via_provider).setOnClickListener(this);
    views.bookingNow.setOnClickListener(this);
    
    // A category id of 0 skips both network requests, leaving addresses, pricing and the recent
    // orders unloaded.
    boolean loadHint = 0 != category.id;
    if (loadHint) {
      // load order page data
      Location location = getApp().getLocation(false);
      // With no known location the region id sent is 0.
      int regionId = null != location ? location.regionId : 0;
      
      ApiClient apiClient = com.selrorix.android.apps.customer_lite.util.ApiClientProvider.get(getActivity()).getApiClient();
      String param_cityId = String.valueOf(regionId);
      String param_siId = String.valueOf(category.id);
      OrderPageCallback callback = new OrderPageCallback(this);
      RequestParams params = RequestParamsFactory.create("cityId", param_cityId,
          "siId", param_siId);
      SessionManager session = SessionManager.getInstance();
      if (session.isLoggedIn()) {
        Header header = session.getAuthHeader();
        // The order page callback applies the response, or reports the error through
        // ResponseErrorHandler.
        apiClient.getOrderPageData(params, callback);
      } else {
        apiClient.getOrderPageData(params, callback);
      }
      
      long subId = category.id;
      RecentRecordsCallback callback_1 = new RecentRecordsCallback(this);
      RequestParams params_1 = RequestParamsFactory.create("siId", String.valueOf(subId));
      // The recent records callback only fills the ticker on success; errors are ignored.
      apiClient.getOtherUserOrderRecords(params_1, callback_1);

      loadingOrderData = true;
    } else {
      loadingOrderData = false;
    }
    
    // The hint is set on the hint view, which the user taps to open the real quantity input.
    String hint = AppointmentUtil.getQuantityHint(getActivity(), category);
    views.quantityHint.setHint(hint);
    if (null != category) {
      TextView pricingTextView = (TextView) views.root.findViewById(R.id.pricing);
      // The category price is rendered as HTML, so any markup in it shows formatted.
      pricingTextView.setText(Html.fromHtml(category.price));
      String unitPrice = category.price;
      views.root.findViewById(R.id.pricing_container)
        .setOnClickListener(this);
    }
    
    String unit = AppointmentUtil.getUnit(getActivity(), category);
    views.unit.setText(TextUtils.isEmpty(unit) ? "" : unit);
    views.quantityHint.setOnClickListener(this);
    
    if (fixedQuantity) {
      views.quantityIncrease.setVisibility(View.GONE);
      views.quantityDecrease.setVisibility(View.GONE);
    }
    // The professionals bar spans 0 to 500, which maps to 1 through 6 people at 100 units each.
    if (hasProfessionals) {
      views.professionalsSeekBar.setMax(500);
      int regionId = recommendedHours;
      // booking is only assigned in onStart, which runs after this, so on a first view creation
      // this block is skipped.
      if (null != booking) {
        booking.regionId = regionId;
        
        ViewUtil.setText(views.professionalsSeekValue, String.valueOf(regionId));
      }
    }
  }
  
  protected final void setDateAndTime(Date date, SimpleObject time, int hours,
      boolean dispatch) {
    // The count is stored before the date is applied, because the three-argument overload may
    // reveal the ready sections.
    setSelectedCount(hours);
    setDateAndTime(date, time, dispatch);
  }
  
  protected final void setDateAndTime(Date date, SimpleObject time, boolean dispatch) {
    booking.dateText = date.dateNote;
    booking.timeText = time.value;
    // A dispatch time shows a fixed text instead of the formatted date label, date and time key.
    if (!dispatch) {
      String s = String.format("%s %s %s", date.dateLabel, date.textDate, time.key); // NON-NLS
      views.dateTimeText.setText(s);
      booking.linkman = s.intern(); // interned
    } else {
      views.dateTimeText.setText("\u5f85\u5b9a");
      booking.linkman = "\u5f85\u5b9a".intern(); // interned
    }
    // Reveals the later sections once date, time and address are all set.
    showReadyState();
  }
  
  /* package */ final void selectAddress(HousekeepingAddress selectedAddress) {
    // Any null argument clears the shown address and booking.address, and the later mobile lookup
    // needs a non-null argument. The early returns matter, because the mobile comparison below
    // dereferences selectedAddress whenever a stored address has a mobile.
    boolean hasSelectedAddress = null != selectedAddress;
    
    if (!hasSelectedAddress) {
      if (null == addresses || 0 == addresses.length) {
        ViewUtil.clearText(views.address);
        booking.address = null;
        return;
      } else if (null != booking.address && null == selectedAddress) {
        // Remove stored address
        ViewUtil.clearText(views.address);
        booking.address = null;
        return;
      }
    }
    
    // Counts as a new mobile when nothing was stored before or the stored mobile differs.
    boolean new_mobile = true;
    if (null != booking.address && !TextUtils.isEmpty(booking.address.mobile)) {
      new_mobile = !booking.address.mobile.equals(selectedAddress.mobile);
    }
    
    // address selected
    if (hasSelectedAddress) {
      views.address.setText(selectedAddress.address);
      try {
        // The booking keeps a copy, not the list entry; if copy throws, the previous address stays
        // in the booking.
        booking.address = selectedAddress.copy();
      } catch (CloneNotSupportedException cnse) {
      }
      showReadyState();
      
      // Only a local address whose mobile changed triggers the host's name query.
      if (selectedAddress._isLocal && new_mobile) {
        // mobile switched
        String mobile = selectedAddress.mobile;
        host.queryOtherName(mobile);
      }
    }
    // hasSelectedAddress is false but addresses > 0
    else {
      ViewUtil.clearText(views.address);
      booking.address = null;
    }
  }
  
  @Override
  public final void onStart() {
    super.onStart();
    // The booking is taken from the host each time the fragment starts, so edits land in the
    // host's object.
    LoadingUtils.dismiss(getActivity());
    booking = host.getBooking();
  }
  
  @Override
  public final void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
  }
  
  @Override
  public View makeView() {
    // Makes each ViewSwitcher child a vertically centred text at size 36, in scaled pixels.
    TextView textView = new TextView(getActivity());
    textView.setGravity(Gravity.CENTER_VERTICAL);
    textView.setTextSize(36f);
    return textView;
  }
  
  @Override
  public void onClick(View v) {
    boolean handled = false;
    switch (v.getId()) {
      // The first tap on the hint opens the whole form: quantity input with the keyboard, the time
      // and address section, and the dispatch, additional and action sections.
      case R.id.quantity_hint:
        views.quantityHint.setVisibility(View.GONE);
        views.quantity.setVisibility(View.VISIBLE);
        
        if (singleUnit) {
          views.quantityValue.setText("2"); // NON-NLS
        }
        views.quantityValue.requestFocus();
        ViewUtil.showSoftInput(views.quantityValue);
        
        views.timeAddrSection.setVisibility(View.VISIBLE);
        if (professionalsMode) {
          views.dateTimeContainer.setVisibility(View.VISIBLE);
          views.whenSeekBar.setMax(600);
          
          // Presets the bar to the stored hours using 100 units per hour from 2 hours. For
          // example, 4 hours gives 200, while 2 hours gives 0, which is written as 1 and still
          // reads as 2 hours.
          if (1 != workHours) {
            ViewUtil.setText(views.seekValue, String.valueOf(workHours));
            int progress = (workHours - 2) * 100;
            views.whenSeekBar.setProgress(0 == progress ? 1 : progress);
          }
        } else {
          views.dateTimeContainer.setVisibility(View.GONE);
        }
        
        showDispatchChoice();
        showAdditionalSection();
        showActions();
        
        handled = true;
        break;
        
      case R.id.quantity_increase:
      case R.id.quantity_decrease:
      case R.id.prof_increase:
      case R.id.prof_decrease:
      case R.id.work_time_increase:
      case R.id.work_time_decrease: {
        // The keyboard is hidden first so a button tap does not leave the soft input open over the
        // form.
        hideKeyboard();
        // Every case of the outer switch sets viewId, so -1 never reaches adjustCounter from here.
        int viewId = -1;
        boolean increase = false;
        switch (v.getId()) {
          case R.id.quantity_increase:
            viewId = R.id.quantity_value;
            increase = true;
            break;
            
          case R.id.quantity_decrease:
            viewId = R.id.quantity_value;
            increase = false;
            break;
            
          case R.id.prof_increase:
            viewId = R.id.professionals_number;
            increase = true;
            break;
            
          case R.id.prof_decrease:
            viewId = R.id.professionals_number;
            increase = false;
            break;
            
          case R.id.work_time_increase:
            viewId = R.id.work_time;
            increase = true;
            break;
            
          case R.id.work_time_decrease:
            viewId = R.id.work_time;
            increase = false;
            break;
            
          default:
            break;
        }
        adjustCounter(viewId, increase);
        handled = true;
        break;
      }
      
      case R.id.date_time_container:
      case R.id.when: {
        handled = true;
        hideKeyboard();
        break;
      }
      
      case R.id.pricing_container:
        handled = true;
        hideKeyboard();
        host.showPricing(category);
        break;
        
      case R.id.professionals:
        handled = true;
        hideKeyboard();
        
        // Swaps the recommendation text for the people counter row.
        setRecommendVisibility(false);
        views.professionals.setVisibility(View.VISIBLE);
        break;
        
      case R.id.professionals_recommend: {
        handled = true;
        hideKeyboard();
        
        setRecommendVisibility(false);
        setSeekingVisibility(true);
        break;
      }
      
      case R.id.housekeeping_address_container:
      case R.id.address:
        handled = true;
        hideKeyboard();
        host.showAddresses(addresses);
        break;
        
      case R.id.cancel:
        handled = true;
        // Reached only if some view with this id has the fragment as its click listener.
        host.cancelBooking();
        break;
        
      case R.id.dispatching_via_provider:
        handled = true;
        hideKeyboard();
        setDispatchMode(false);
        break;
        
      case R.id.make_choice:
        handled = true;
        hideKeyboard();
        setDispatchMode(true);
        break;
        
      case R.id.booking_now: {
        handled = true;
        hideKeyboard();
        
        // Booking needs an address and a nonzero quantity. Without an address nothing happens;
        // with an address but zero quantity the quantity container is highlighted instead.
        boolean proceed = null != booking.address;
        if (proceed && 0 == ViewUtil.getInt(views.quantityValue)) {
          proceed = false;
          ViewSwitcher2.highlight(views.quantityContainer);
        }
  
        if (proceed) {
          views.bookingNow.b();
          // The booking is marked paid only for fixed-quantity categories with the glass checkbox
          // checked.
          boolean isPaid = fixedQuantity
              && views.cleaningGlassNeed.isChecked();
          booking.isPaid = isPaid;
          booking.mobile = views.additional.getText().toString();
          booking.remark = views.remark.getText().toString();
          
          // These fixed values overwrite whatever date, time and linkman were set earlier, just
          // before submission.
          booking.dateText = "1970-01-01"; // NON-NLS
          booking.timeText = "0"; // NON-NLS
          booking.linkman = "待定";
          try {
            host.submitBooking(booking);
          } finally {
            // Sits in finally so it runs even when submitBooking throws.
            views.bookingNow.a();
          }
        }
        break;
      }
      
      default:
        break;
    }
    
    // Unhandled ids go to the base class's click handling.
    if (!handled) {
      super.onClick(v);
    }
  }
  
  @Override
  public final void onHide() {
    /* Do nothing */
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int pos_in_adapter, long id) {
    boolean checked = true;
    if (professionalAdapter.isReloadItem(pos_in_adapter)) {
      queryAvailability();
    } else {
      Service s = professionalAdapter.getService(pos_in_adapter);
      checked = !s._check;
      if (selectedServices.contains(s)) {
        int indexOf = selectedServices.indexOf(s);
        Service selected = selectedServices.get(indexOf);
        selected._check = checked;
        selectedServices.set(indexOf, selected);
        
        updateSelectedProviders();
      }
      s._check = checked;
      
      ProfessionalViewHolder holder = (ProfessionalViewHolder) view.getTag();
      // Rebinding just this holder avoids refreshing the whole grid.
      professionalAdapter.bindView(holder, pos_in_adapter);
    }
  }
  
  /* package */ final void ensureProfessionalAdapter() {
    // Created once; the adapter keeps whatever list selectedServices held at that moment, so later
    // reassigning the field does not reach the adapter.
    if (null == professionalAdapter) {
      professionalAdapter = new ProfessionalAdapter(this, getActivity());
      views.professionalsGridView.setOnItemClickListener(this);
      views.professionalsGridView.setAdapter(professionalAdapter);
      // Makes the grid draw the current list, plus the reload cell, straight away.
      professionalAdapter.notifyDataSetChanged();
    }
  }
  
  /* package */ final void updateSelectedProviders() {
	// Collects the providerId of each checked service. For example, three services with only those
	// for providers 7 and 9 checked give [7, 9]; none checked, or an empty or null list, gives
	// null.
	if (null != selectedServices && !selectedServices.isEmpty()) {
	    List<Long> providerIds = new ArrayList<Long>(selectedServices.size());
	    for (Service service : selectedServices) {
	      if (service._check) {
	        providerIds.add(service.providerId);
	      }
	    }
	    if (providerIds.isEmpty()) {
	      booking.serviceIds = null;
	    } else {
	      // The ids are unboxed into a primitive array because the booking stores serviceIds as
	      // long[].
	      long[] serviceIds = new long[providerIds.size()];
	      for (int i = 0; i < serviceIds.length; i++) {
	        serviceIds[i] = providerIds.get(i);
	      }
	      booking.serviceIds = serviceIds;
	    }
	} else {
	    booking.serviceIds = null;
	}
  }

  /**
   * The views of the booking form, bound in onViewCreated.
   */
  static final class FragmentViews {
    final BookingAppointmentFragment fragment;
    View root;
    ViewGroup basicDemandSection;
    View pricingContainer;
    TextView pricing;
    View quantityContainer;
    TextView quantityHint;
    View quantity;
    ImageButton quantityDecrease;
    EditText quantityValue;
    TextView unit;
    ImageButton quantityIncrease;
    CheckBox cleaningGlassNeed;
    View professionalsContainer;
    TextView professionalsRecommend;
    View professionalsSeekingContainer;
    SeekBar professionalsSeekBar;
    TextView professionalsSeekValue;
    View professionals;
    ImageButton profDecrease;
    EditText professionalsNumber;
    ImageButton profIncrease;
    View workingTime;
    ImageButton workTimeDecrease;
    EditText workTime;
    ImageButton workTimeIncrease;
    ViewGroup timeAddrSection;
    View dateTimeContainer;
    TextView dateTimeText;
    SeekBar whenSeekBar;
    TextView seekValue;
    View addressContainer;
    TextView address;
    ViewGroup professionalsSection;
    CheckBox dispatchingViaProviderCheck;
    View makeChoice;
    CheckBox makeChoiceCheck;
    View professionalsGroupContainer;
    GridView professionalsGridView;
    ViewGroup additionalSection;
    EditText additional;
    ViewGroup remarkSection;
    EditText remark;
    View actionContainer;
    ProgressButton bookingNow;

    FragmentViews(BookingAppointmentFragment fragment) {
      this.fragment = fragment;
    }
  }

  /**
   * Hides the keyboard once a section animation ends.
   */
  static final class FlipAnimationListener implements Animation.AnimationListener {
    private final BookingAppointmentFragment fragment;

    FlipAnimationListener(BookingAppointmentFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      // hideKeyboard goes through bookingNow, so it is skipped before the views are bound.
      if (fragment.views != null && fragment.views.bookingNow != null) {
        fragment.hideKeyboard();
      }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
  }

  /**
   * What the recent-orders flipper is filled from.
   */
  static final class RecentOrdersBinder {
    final BookingAppointmentFragment fragment;
    final LayoutInflater inflater;
    final ViewFlipper flipper;
    final OrderRecord[] records;

    RecentOrdersBinder(BookingAppointmentFragment fragment, FragmentActivity activity, ViewFlipper flipper,
        OrderRecord[] records) {
      this.fragment = fragment;
      this.inflater = LayoutInflater.from(activity);
      this.flipper = flipper;
      this.records = records;
    }
  }

  /**
   * Stored as the grid cell's tag, so a recycled cell is rebound without new lookups.
   */
  static final class ProfessionalViewHolder {
    ImageView avatar;
    TextView name;
  }

  /**
   * The professionals picked for the booking, then a last cell that queries availability again.
   */
  static final class ProfessionalAdapter extends BaseAdapter {
    private final BookingAppointmentFragment fragment;
    private final LayoutInflater inflater;
    private final AsyncImageLoader imageLoader;
    List<Service> items;

    ProfessionalAdapter(BookingAppointmentFragment fragment, FragmentActivity activity) {
      this.fragment = fragment;
      this.inflater = LayoutInflater.from(activity);
      // The loader fills avatars asynchronously from the services' avatar addresses.
      this.imageLoader = new AsyncImageLoader(activity, (byte) 0);
      this.items = fragment.selectedServices;
    }

    private int serviceCount() {
      return items == null ? 0 : items.size();
    }

    final boolean isReloadItem(int position) {
      return position == serviceCount();
    }

    final Service getService(int position) {
      return items.get(position);
    }

    @Override
    public int getCount() {
      // The extra cell is counted even with no services, so an empty list still shows the reload
      // cell.
      return serviceCount() + 1;
    }

    @Override
    public Object getItem(int position) {
      return isReloadItem(position) ? null : getService(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      if (view == null) {
        view = inflater.inflate(R.layout.item_professional, parent, false);
        ProfessionalViewHolder holder = new ProfessionalViewHolder();
        holder.avatar = (ImageView) view.findViewById(android.R.id.icon);
        holder.name = (TextView) view.findViewById(android.R.id.text1);
        view.setTag(holder);
      }
      bindView((ProfessionalViewHolder) view.getTag(), position);
      return view;
    }

    final void bindView(ProfessionalViewHolder holder, int position) {
      if (isReloadItem(position)) {
        // The reload cell shows the empty avatar and a fixed label and is never shown as selected.
        holder.avatar.setImageResource(R.drawable.person_avatar_empty);
        holder.name.setText("\u91cd\u65b0\u9009\u62e9");
        holder.name.setSelected(false);
      } else {
        Service service = getService(position);
        // Resets to the empty avatar before the async load, so a recycled cell never keeps the
        // previous service's image.
        holder.avatar.setImageResource(R.drawable.person_avatar_empty);
        if (!TextUtils.isEmpty(service.providerAvatar)) {
          imageLoader.load(service.providerAvatar, holder.avatar);
        }
        holder.name.setText(service.name);
        // The selected state mirrors the service's check flag, which onItemClick toggles.
        holder.name.setSelected(service._check);
      }
    }
  }

  /**
   * The quantity typed in: the booking's quantity and the professionals recommended for it.
   */
  static final class QuantityTextWatcher implements TextWatcher {
    private final BookingAppointmentFragment fragment;

    QuantityTextWatcher(BookingAppointmentFragment fragment) {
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
      // The typed quantity is written to booking.durationType, then drives the recommendation; the
      // write is skipped before onStart sets the booking.
      int quantity = ViewUtil.getInt(fragment.views.quantityValue);
      if (fragment.booking != null) {
        fragment.booking.durationType = quantity;
      }
      updateRecommendation(fragment, quantity);
    }
  }

  /**
   * The work-hours bar: 100 units an hour from 2 hours.
   */
  static final class WhenSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final BookingAppointmentFragment fragment;

    WhenSeekListener(BookingAppointmentFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Maps progress to hours at 100 units an hour from 2. For example, 0 to 99 gives 2, 350
      // gives 5, and the maximum of 600 gives 8.
      int hours = progress / 100 + 2;
      updateWorkHours(fragment, hours);
      storeSeekHours(fragment, hours);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      // Hides the keyboard as soon as dragging starts.
      fragment.hideKeyboard();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
  }

  /**
   * The professionals bar: 100 units a person from 1 person.
   */
  static final class ProfessionalSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final BookingAppointmentFragment fragment;

    ProfessionalSeekListener(BookingAppointmentFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Maps progress to people at 100 units each from 1. For example, 250 gives 3, and the
      // maximum of 500 gives 6.
      int people = progress / 100 + 1;
      if (fragment.booking != null) {
        // The people count is stored in booking.regionId, and only once the booking exists.
        fragment.booking.regionId = people;
      }
      ViewUtil.setText(fragment.views.professionalsSeekValue, String.valueOf(people));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      fragment.hideKeyboard();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
  }

  /**
   * The work time typed in goes to the booking's selected count.
   */
  static final class WorkTimeTextWatcher implements TextWatcher {
    private final BookingAppointmentFragment fragment;

    WorkTimeTextWatcher(BookingAppointmentFragment fragment) {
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
      // Only changes the booking in professionals mode, since setSelectedCount ignores the count
      // otherwise.
      applySelectedCount(fragment, ViewUtil.getInt(fragment.views.workTime));
    }
  }

  static final class OrderPageCallback implements ResponseListener<OrderPageData> {
    private final BookingAppointmentFragment fragment;

    OrderPageCallback(BookingAppointmentFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onResult(OrderPageData result) {
      // The flag is cleared before the detach check so it resets even when the result arrives
      // late.
      fragment.loadingOrderData = false;
      // Skips a detached fragment, because applying the result can reach the host through
      // selectAddress and the host is null after onDetach.
      if (fragment.getActivity() == null) {
        return;
      }
      if (ResponseChecker.isSuccess(result)) {
        applyOrderPage(fragment, result);
      } else {
        ResponseErrorHandler.handle(fragment.getActivity(), result);
      }
    }

    @Override
    public void onError(Throwable error) {
      // Errors only clear the loading flag; the form stays without addresses or pricing.
      fragment.loadingOrderData = false;
    }
  }

  static final class RecentRecordsCallback implements ResponseListener<OrderRecords> {
    private final BookingAppointmentFragment fragment;

    RecentRecordsCallback(BookingAppointmentFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onResult(OrderRecords result) {
      // Its checks for a resumed fragment and an attached activity cover responses that arrive
      // late.
      showRecentOrders(fragment, result);
    }

    @Override
    public void onError(Throwable error) {
    }
  }
}
