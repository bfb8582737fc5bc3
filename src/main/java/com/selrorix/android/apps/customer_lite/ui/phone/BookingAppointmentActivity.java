package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selrorix.android.apps.customer_lite.Location;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.common.model.Category;
import com.selrorix.android.apps.customer_lite.common.model.HomeUser;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.interaction.model.Date;
import com.selrorix.android.apps.customer_lite.interaction.model.SimpleObject;
import com.selrorix.android.apps.customer_lite.model.Coupon;
import com.selrorix.android.apps.customer_lite.model.HousekeepingAddress;
import com.selrorix.android.apps.customer_lite.model.Service;
import com.selrorix.android.apps.customer_lite.ui.BaseCardWithoutStackFragmentAuthorizedActivity;
import com.selrorix.android.apps.customer_lite.ui.account.phone.AddressListState;
import com.selrorix.android.apps.customer_lite.ui.account.phone.HousekeepingAddressesActivity;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.net.RequestHandle;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.net.ResponseListener;
import com.selrorix.android.platform.util.GridUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Booking screen host. It routes results from the address, professional, coupon and time pickers
 * (request codes 1, 2, 3, 4/5 and 10) into the booking or review fragment. When the target
 * fragment is absent, it rebuilds the booking fragment from the launch intent.
 */
public class BookingAppointmentActivity extends BaseCardWithoutStackFragmentAuthorizedActivity implements BookingHost, BookingNavigator {

    /**
     * Home user(housekeeping address)
     */
    HomeUser homeUser;

    /**
     * 等待礼宾确认
     */
    boolean waitRequested = false;

    /**
     * Selected category
     */
    protected Category selectedCategory;

    /**
     * Selected service
     */
    protected Service selectedService;

    private RequestHandle pendingRequest = null;

    private BookingAppointmentActivity$Booking booking;

    private final ResponseListener<HomeUser> homeUserCallback = new HomeUserCallback(this);

    boolean dataLoaded = false;

    /**
     * With highlight true, minWorkTime goes to the fragment. Otherwise the three-argument overload
     * is used and minWorkTime is dropped. If the booking fragment is gone, it is recreated, and
     * the picked day and time are not applied.
     */
    private void updateBookingTime(boolean highlight, Date day, SimpleObject time, int minWorkTime, boolean waitOnChecked) {
        if (isFragmentPresent(BookingAppointmentFragment.logTagAlias)) {
            BookingAppointmentFragment bf = (BookingAppointmentFragment) fragmentManager.findFragmentByTag(BookingAppointmentFragment.logTagAlias);
            if (highlight) {
                bf.setDateAndTime(day, time, minWorkTime, waitOnChecked);
            } else {
                bf.setDateAndTime(day, time, waitOnChecked);
            }
        } else {
            showBookingFragment();
        }
    }

    private void showBookingFragment() {
        // Does nothing when the launch intent carries no DATA extra, so no fragment is shown.
        if (getIntent().hasExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA")) {

            boolean catSelected = false;
            Category category = null;

            Object data = getIntent().getParcelableExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA");
            // DATA is either a Category or, by cast, a Service. Any other type throws
            // ClassCastException.
            if (Category.class.isInstance(data)) {
                category = (Category) data;
                selectedCategory = category;
                catSelected = true;
            } else {
                selectedService = (Service) data;
                catSelected = false;
            }

            // When launched with a Service, category stays null, so the Booking is created with a
            // null category. Its equals and hashCode dereference category.
            if (booking == null) {
                booking = new BookingAppointmentActivity$Booking(category);
            }

            if (catSelected) {
                BookingAppointmentFragment f = BookingAppointmentFragment.newInstance(selectedCategory);
                showFragment(f, BookingAppointmentFragment.logTagAlias);
            } else {
                BookingAppointmentFragment f = BookingAppointmentFragment.newInstance(selectedService);
                showFragment(f, BookingAppointmentFragment.logTagAlias);
            }
        }
    }

    @Override
    public final void openCoupons(int spec) {
        // 打开优惠券列表
        Intent intent = new Intent(this, CouponsActivity.class);
        intent.putExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA", CouponPageMode.PICK);
        // The spec is widened to long, so the receiver must read "service_spec" as a long extra.
        intent.putExtra("service_spec", (long) spec);
        startActivityForResult(intent, 3);
    }

    @Override
    public final void openProfessionals(int minWorkTime, long day, String hour, String minute, Service[] serviceArray) {
        //进入技术人员列表干预
        Intent intent = new Intent(this, ProfessionalsActivity.class);
        // Extra keys do not match their values: REGION holds minWorkTime, SERVICE holds day, DAY
        // holds hour and TIME holds minute. The receiver reads them by these keys, so keep the
        // pairing as is.
        intent.putExtra("MODE", ProfessionalMode.PICK);
        intent.putExtra("REGION", minWorkTime);
        intent.putExtra("SERVICE", day);
        intent.putExtra("DAY", hour);
        intent.putExtra("TIME", minute);
        // CHECKS is omitted for a null or empty array, not sent as an empty list.
        if (serviceArray != null && serviceArray.length > 0) {
            ArrayList<Service> list = new ArrayList<>(serviceArray.length);
            Collections.addAll(list, serviceArray);
            intent.putParcelableArrayListExtra("CHECKS", list);
        }
        startActivityForResult(intent, 2);
    }


    @Override
    public final void showPricingDetail(Category category) {
        // A second tap while the pricing fragment is already present does not stack another copy.
        Fragment f = findFragment("PricingDetailFragment");
        if (f == null) {
            PricingDetailFragment pf = (PricingDetailFragment) PricingDetailFragment.newInstanceForCategory(category);
            replaceFragment(pf, "PricingDetailFragment");
        }
    }

    @Deprecated
    @Override
    public final void selectTime(SimpleObject work_duration) {

        if (isFragmentPresent(BookingAppointmentFragment.logTagAlias)) {
            BookingAppointmentFragment bf = (BookingAppointmentFragment) fragmentManager.findFragmentByTag(BookingAppointmentFragment.logTagAlias);

            bf.setDateAndTime(null, work_duration, waitRequested);
        } else {
            showBookingFragment();
        }
    }

    @Override
    public final void setBooking(BookingAppointmentActivity$Booking data) {
        this.booking = data;

        // Reuses the existing review fragment. It rebinds only when its working copy has drifted
        // from its booking.
        if (isFragmentPresent(AppointmentReviewFragment.CLASS_NAME)) {
            AppointmentReviewFragment rf = (AppointmentReviewFragment) findFragment(AppointmentReviewFragment.CLASS_NAME);
            showFragment(rf, AppointmentReviewFragment.CLASS_NAME);
            if (!rf.bookingCopy.equals(rf.booking)) {
                rf.cloneBookingCopy();

                // A coupon picked for the old booking may no longer apply, so the review flow
                // returns to the initial step.
                if (rf.hasAppliedCoupon()) {
                    rf.step = ReviewStatus.PHONE;
                }

                rf.bindBookingDetails();

                // refresh payment details
                if (rf.authorized && rf.booking.isNew) {
                    PaymentComponent payment = rf.paymentComponent;
                    BookingAppointmentActivity$Booking current = rf.booking;
                    payment.resetPayment();
                    payment.booking = current;
                    payment.bindPayment();
                }
            }
        } else {
            AppointmentReviewFragment rf = AppointmentReviewFragment.newInstance(data);
            showFragment(rf, AppointmentReviewFragment.CLASS_NAME);
        }
    }

    @Override
    public final void openAddresses(HousekeepingAddress[] addresses) {
        Intent intent = new Intent(this, HousekeepingAddressesActivity.class);
        intent.putExtra("com.selrorix.android.apps.customer_lite.intent.extra.MODE", AddressListState.PICK);

        // -1 is sent when no location is known, meaning no province restriction.
        int result = -1;
        Location location = ((MyApplication) getApplicationContext()).getLocation(false);
        if (location != null) {
            result = location.parentId;
        }
        intent.putExtra("com.selrorix.android.apps.customer_lite.intent.extra.SPECIFIC_REGION_PROVINCE", result);

        if (addresses != null && addresses.length > 0) {
            ArrayList<HousekeepingAddress> list = new ArrayList<>(addresses.length);
            Collections.addAll(list, addresses);
            intent.putParcelableArrayListExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA", list);
        }
        startActivityForResult(intent, 1);
    }

    @Override
    public final BookingAppointmentActivity$Booking getBooking() {
        return booking;
    }

    /**
     * Despite its name, this looks up an existing home-user address by the contact mobile. The
     * result arrives in homeUserCallback, and the handle is kept in pendingRequest.
     */
    @Override
    public final void isFragmentMissing(String mobile) {
        //手机号查下看数据系统是不是有这个手机号主人的地址
        ApiClient client = ApiClientProvider.get((Context) this).getApiClient();
        pendingRequest = client.getHomeUserByLinkman(RequestParamsFactory.create("mobile", mobile),
                homeUserCallback
        );
    }

    @Override
    public final void closeBooking() {
        finish();
    }

    @Override
    public void finish() {
        ViewUtil.hideSoftInput(findViewById(R.id.up));
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 1: {
                // data is dereferenced only after RESULT_OK. A canceled picker may return null
                // data.
                if (Activity.RESULT_OK == resultCode && data.hasExtra("RESULT_ADDRESSES")) {
                    if (isFragmentPresent(BookingAppointmentFragment.logTagAlias)) {
                        BookingAppointmentFragment bf = (BookingAppointmentFragment) findFragment(BookingAppointmentFragment.logTagAlias);
                        ArrayList<HousekeepingAddress> list = data.getParcelableArrayListExtra("RESULT_ADDRESSES");
                        if (bf.addresses != null) {
                            bf.addresses = null;
                        }
                        // The fragment's array is replaced with the picker's full list. The first
                        // entry flagged _checked becomes the selection, and null is passed when
                        // none is flagged.
                        bf.addresses = new HousekeepingAddress[list.size()];
                        list.toArray(bf.addresses);

                        // refresh

                        HousekeepingAddress chosen = null;
                        for (HousekeepingAddress address : bf.addresses) {
                            if (address._checked) {
                                chosen = address;
                                break;
                            }
                        }

                        bf.selectAddress(chosen);
                    } else {
                        showBookingFragment();
                    }
                }
                break;
            }

            case 2: {
                if (Activity.RESULT_OK == resultCode && data.hasExtra("RESULT_CHECKS")) {
                    ArrayList<Service> checks = data.getParcelableArrayListExtra("RESULT_CHECKS");
                    // A null or empty selection leaves the current checked services untouched.
                    if (checks != null && !checks.isEmpty()) {
                        if (isFragmentPresent(BookingAppointmentFragment.logTagAlias)) {
                            BookingAppointmentFragment bf = (BookingAppointmentFragment) findFragment(BookingAppointmentFragment.logTagAlias);
                            // checks was just tested non-null, so the invalidate branch never
                            // runs. The loop below removes unchecked entries in place from the
                            // list received from the picker.
                            bf.checkedServices = checks;
                            if (bf.checkedServices == null) {
                                bf.servicesAdapter.notifyDataSetInvalidated();
                            } else {
                                // keep only the services that are still checked
                                Iterator<Service> iterator = bf.checkedServices.iterator();
                                while (iterator.hasNext()) {
                                    if (!iterator.next()._check) {
                                        iterator.remove();
                                    }
                                }
                            }
                            // Totals and views are recomputed from the filtered list before the
                            // adapter is pointed at it.
                            bf.updateTotals();
                            bf.updateViews();
                            bf.servicesAdapter.items = bf.checkedServices;
                            bf.servicesAdapter.notifyDataSetChanged();
                            if (bf.servicesAdapter != null) {
                                int count = bf.servicesAdapter.getCount();
                                // Grid spacing is reapplied when there are more than three items
                                // or the count changed. lastServiceCount is then updated so the
                                // next pass can compare.
                                if (count > 3 || bf.lastServiceCount != count) {
                                    int spacing = bf.getResources()
                                            .getDimensionPixelOffset(R.dimen.grid_professionals_horizontal_spacing);
                                    GridUtil.setHorizontalSpacing(bf.viewHolder.professionalsGrid, spacing);
                                }
                                bf.lastServiceCount = count;
                            }
                        } else {
                            showBookingFragment();
                        }
                    }
                }
                break;
            }

            case 3: {
                if (Activity.RESULT_OK == resultCode && data.hasExtra("RESULT_COUPON")) {
                    Coupon coupon = data.getParcelableExtra("RESULT_COUPON");
                    Fragment f = fragmentManager.findFragmentByTag(AppointmentReviewFragment.CLASS_NAME);
                    if (f != null) {
                        AppointmentReviewFragment af = (AppointmentReviewFragment) f;
                        af.coupon = coupon;

                        // Payment and price are recomputed only for a new booking. The coupon view
                        // refresh and the step reset apply in every case.
                        if (af.booking.isNew) {
                            PaymentComponent payment = af.paymentComponent;
                            payment.coupon = af.coupon;
                            payment.updateCoupon();
                            af.refreshPrice();
                            af.refreshActionText();
                        }
                        af.refreshCouponView();

                        af.step = ReviewStatus.PHONE;
                    }
                }
                break;
            }

            case 4:
            case 5: {
                if (Activity.RESULT_OK == resultCode) {
                    // Request code 5 passes minWorkTime to the fragment, while 4 does not. The
                    // wait flag is cleared first so that a concrete day and time cancel an earlier
                    // "wait" choice.
                    boolean highlight = (5 == requestCode);
                    waitRequested = false;//退回选等待处理。
                    int minWorkTime = data.getIntExtra("RESULT_WORK_TIME", 0);
                    if (data.hasExtra("RESULT_DAY") && data.hasExtra("RESULT_TIME")) {
                        Date day = data.getParcelableExtra("RESULT_DAY");
                        SimpleObject time = data.getParcelableExtra("RESULT_TIME");

                        updateBookingTime(highlight, day, time, minWorkTime, waitRequested);
                    } else if (data.hasExtra("RESULT_WAIT")) {
                        waitRequested = data.getBooleanExtra("RESULT_WAIT", true);
                        String s = "" + waitRequested;
                        Date day = new Date();
                        day.dateNote = "1970-01-01";
                        SimpleObject time = new SimpleObject();
                        time.value = "0";

                        updateBookingTime(highlight, day, time, minWorkTime, waitRequested);
                    }
                }
                break;
            }

            case 10: {
                // Request 10 is not handled here. It is forwarded to the review fragment, if
                // present, which owns that result.
                Fragment f = this.fragmentManager.findFragmentByTag(AppointmentReviewFragment.CLASS_NAME);
                if (null != f) {
                    f.onActivityResult(requestCode, resultCode, data);
                }

                break;
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_appointment);
        // The booking fragment is shown on every create, including recreation after a config
        // change.
        showBookingFragment();

        // 将该app注册到微信
        WXAPIFactory.createWXAPI(this, null).registerApp("YOUR_WECHAT_APP_ID");
    }

}
