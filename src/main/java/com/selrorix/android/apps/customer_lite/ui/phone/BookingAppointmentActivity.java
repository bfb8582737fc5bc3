/*
 * Runs the booking flow. On create it reads a Category or Service from the launching intent,
 * builds a Booking and shows BookingAppointmentFragment. It implements BookingHost and
 * BookingNavigator so fragments can ask it to pick coupons, providers or addresses, or to move on
 * to the review step. Each picker is another activity started for a result under its own request
 * code (1 addresses, 2 providers, 3 coupons), and onActivityResult pushes the returned data into
 * the fragment it finds by tag. The current Booking lives here and a mobile lookup stores the
 * HomeUser it finds here too.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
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
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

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

    /**
     * Handle of the lookup started by queryOtherName; HomeUserCallback sets it back to null on
     * both success and error.
     */
    private RequestHandle pendingRequest = null;

    /**
     * Created once by showBookingFragment, replaced by submitBooking and read by fragments through
     * getBooking.
     */
    private Booking booking;

    /**
     * One listener instance is reused for every queryOtherName call.
     */
    private final ResponseListener<HomeUser> homeUserCallback = new HomeUserCallback(this);

    boolean dataLoaded = false;

    /**
     * Sends a picked day and time to the booking fragment. With highlight set it uses the overload
     * that also takes minWorkTime. If the fragment is not attached, the booking fragment is shown
     * again and the picked values are dropped.
     */
    private void updateBookingTime(boolean highlight, Date day, SimpleObject time, int minWorkTime, boolean waitOnChecked) {
        if (isFragmentPresent(BookingAppointmentFragment.FRAGMENT_TAG)) {
            BookingAppointmentFragment bf = (BookingAppointmentFragment) fragmentManager.findFragmentByTag(BookingAppointmentFragment.FRAGMENT_TAG);
            if (highlight) {
                bf.setDateAndTime(day, time, minWorkTime, waitOnChecked);
            } else {
                bf.setDateAndTime(day, time, waitOnChecked);
            }
        } else {
            showBookingFragment();
        }
    }

    /**
     * Does nothing unless the launching intent carries the DATA extra. Any value that is not a
     * Category is cast to Service; in that case selectedCategory keeps its old value.
     */
    private void showBookingFragment() {
        if (getIntent().hasExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA")) {

            boolean catSelected = false;
            Category category = null;

            Object data = getIntent().getParcelableExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA");
            if (Category.class.isInstance(data)) {
                category = (Category) data;
                selectedCategory = category;
                catSelected = true;
            } else {
                selectedService = (Service) data;
                catSelected = false;
            }

            // The booking is only created the first time, so repeated calls keep the user's
            // entries. When the extra held a Service, the Booking gets a null category.
            if (booking == null) {
                booking = new Booking(category);
            }

            if (catSelected) {
                BookingAppointmentFragment f = BookingAppointmentFragment.newInstance(selectedCategory);
                showFragment(f, BookingAppointmentFragment.FRAGMENT_TAG);
            } else {
                BookingAppointmentFragment f = BookingAppointmentFragment.newInstance(selectedService);
                showFragment(f, BookingAppointmentFragment.FRAGMENT_TAG);
            }
        }
    }

    @Override
    public final void selectCoupon(long spec) {
        // 打开优惠券列表
        Intent intent = new Intent(this, CouponsActivity.class);
        // Request code 3 here matches the coupon branch in onActivityResult, which passes the
        // picked coupon to the review fragment.
        intent.putExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA", CouponPageMode.PICK);
        intent.putExtra("service_spec", (long) spec);
        startActivityForResult(intent, 3);
    }

    @Override
    public final void queryProviders(int minWorkTime, long day, String hour, String minute, Service[] serviceArray) {
        //进入技术人员列表干预
        Intent intent = new Intent(this, ProfessionalsActivity.class);
        // Each argument is stored under the key that appears beside it here: minWorkTime under
        // REGION, day under SERVICE, hour under DAY and minute under TIME. The picked result comes
        // back under request code 2.
        intent.putExtra("MODE", ProfessionalMode.PICK);
        intent.putExtra("REGION", minWorkTime);
        intent.putExtra("SERVICE", day);
        intent.putExtra("DAY", hour);
        intent.putExtra("TIME", minute);
        // The CHECKS list is only attached when at least one service is passed, so the picker can
        // get no CHECKS extra at all.
        if (serviceArray != null && serviceArray.length > 0) {
            ArrayList<Service> list = new ArrayList<>(serviceArray.length);
            Collections.addAll(list, serviceArray);
            intent.putParcelableArrayListExtra("CHECKS", list);
        }
        startActivityForResult(intent, 2);
    }


    @Override
    public final void showPricing(Category category) {
        // The pricing fragment is only added when none with this tag exists, so repeated calls do
        // not stack copies.
        Fragment f = findFragment("PricingDetailFragment");
        if (f == null) {
            PricingDetailFragment pf = (PricingDetailFragment) PricingDetailFragment.newInstanceForCategory(category);
            replaceFragment(pf, "PricingDetailFragment");
        }
    }

    @Deprecated
    @Override
    public final void selectTime(SimpleObject work_duration) {

        if (isFragmentPresent(BookingAppointmentFragment.FRAGMENT_TAG)) {
            BookingAppointmentFragment bf = (BookingAppointmentFragment) fragmentManager.findFragmentByTag(BookingAppointmentFragment.FRAGMENT_TAG);

            // Passes a null day, so only the duration and the current wait flag reach the
            // fragment.
            bf.setDateAndTime(null, work_duration, waitRequested);
        } else {
            showBookingFragment();
        }
    }

    @Override
    public final void submitBooking(Booking data) {
        // The submitted booking is stored before any fragment work, so getBooking returns it even
        // while the review fragment refreshes.
        this.booking = data;

        if (isFragmentPresent(AppointmentReviewFragment.CLASS_NAME)) {
            AppointmentReviewFragment rf = (AppointmentReviewFragment) findFragment(AppointmentReviewFragment.CLASS_NAME);
            showFragment(rf, AppointmentReviewFragment.CLASS_NAME);
            // Only refreshes when the review fragment's own booking differs from its saved copy.
            // The copy is taken again first, so a second submit with no changes does nothing.
            if (!rf.bookingCopy.equals(rf.booking)) {
                rf.cloneBookingCopy();

                // With a coupon already applied, the review goes back to the PHONE step.
                if (rf.hasAppliedCoupon()) {
                    rf.step = ReviewStatus.PHONE;
                }

                rf.bindBookingDetails();

                // refresh payment details
                if (rf.authorized && rf.booking.isNew) {
                    // The booking is read before the coupon is cleared and put on the payment
                    // component before the request. That way requestAppointmentData works on the
                    // review fragment's current booking.
                    PaymentComponent payment = rf.paymentComponent;
                    Booking current = rf.booking;
                    payment.clearCouponAndRefresh();
                    payment.booking = current;
                    payment.requestAppointmentData();
                }
            }
        } else {
            AppointmentReviewFragment rf = AppointmentReviewFragment.newInstance(data);
            showFragment(rf, AppointmentReviewFragment.CLASS_NAME);
        }
    }

    @Override
    public final void showAddresses(HousekeepingAddress[] addresses) {
        Intent intent = new Intent(this, HousekeepingAddressesActivity.class);
        intent.putExtra("com.selrorix.android.apps.customer_lite.intent.extra.MODE", AddressListState.PICK);

        // The province is the parentId of the application's location, or -1 when there is no
        // location.
        int result = -1;
        Location location = ((MyApplication) getApplicationContext()).getLocation(false);
        if (location != null) {
            result = location.parentId;
        }
        intent.putExtra("com.selrorix.android.apps.customer_lite.intent.extra.SPECIFIC_REGION_PROVINCE", result);

        // Known addresses are only attached when there is at least one. The picked list comes back
        // under request code 1.
        if (addresses != null && addresses.length > 0) {
            ArrayList<HousekeepingAddress> list = new ArrayList<>(addresses.length);
            Collections.addAll(list, addresses);
            intent.putParcelableArrayListExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA", list);
        }
        startActivityForResult(intent, 1);
    }

    @Override
    public final Booking getBooking() {
        return booking;
    }

    @Override
    public final void queryOtherName(String mobile) {
        //手机号查下看数据系统是不是有这个手机号主人的地址
        ApiClient client = ApiClientProvider.get(this).getApiClient();
        // Replaces pendingRequest without cancelling an earlier lookup. The result reaches
        // homeUserCallback, which only stores a successful HomeUser.
        pendingRequest = client.getHomeUserByLinkman(RequestParamsFactory.create("mobile", mobile),
                homeUserCallback
        );
    }

    @Override
    public final void cancelBooking() {
        // Goes through the overridden finish, so the soft keyboard is hidden as well.
        finish();
    }

    @Override
    public void finish() {
        // Hides the keyboard using the view with id up before the activity closes.
        ViewUtil.hideSoftInput(findViewById(R.id.up));
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Address picker result: the fragment's array is rebuilt from the returned list and
            // the first entry with _checked set is selected. When none is checked, selectAddress
            // gets null.
            case 1: {
                if (Activity.RESULT_OK == resultCode && data.hasExtra("RESULT_ADDRESSES")) {
                    if (isFragmentPresent(BookingAppointmentFragment.FRAGMENT_TAG)) {
                        BookingAppointmentFragment bf = (BookingAppointmentFragment) findFragment(BookingAppointmentFragment.FRAGMENT_TAG);
                        ArrayList<HousekeepingAddress> list = data.getParcelableArrayListExtra("RESULT_ADDRESSES");
                        if (bf.addresses != null) {
                            bf.addresses = null;
                        }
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
                    // Only acts on a non-empty list. The list taken from the intent becomes the
                    // fragment's selectedServices and is filtered in place.
                    if (checks != null && !checks.isEmpty()) {
                        if (isFragmentPresent(BookingAppointmentFragment.FRAGMENT_TAG)) {
                            BookingAppointmentFragment bf = (BookingAppointmentFragment) findFragment(BookingAppointmentFragment.FRAGMENT_TAG);
                            bf.selectedServices = checks;
                            if (bf.selectedServices == null) {
                                bf.professionalAdapter.notifyDataSetInvalidated();
                            } else {
                                // keep only the services that are still checked
                                Iterator<Service> iterator = bf.selectedServices.iterator();
                                while (iterator.hasNext()) {
                                    if (!iterator.next()._check) {
                                        iterator.remove();
                                    }
                                }
                            }
                            // Providers are updated and the adapter is created if needed before
                            // its items are swapped, so the adapter exists when it is assigned.
                            bf.updateSelectedProviders();
                            bf.ensureProfessionalAdapter();
                            bf.professionalAdapter.items = bf.selectedServices;
                            bf.professionalAdapter.notifyDataSetChanged();
                            if (bf.professionalAdapter != null) {
                                int count = bf.professionalAdapter.getCount();
                                // The grid spacing is set again when there are more than three
                                // items or the count changed. For example, going from 2 to 3 sets
                                // it, 3 to 3 does not, and 4 sets it on every pass. The count is
                                // then saved for the next comparison.
                                if (count > 3 || bf.lastServiceCount != count) {
                                    int spacing = bf.getResources()
                                            .getDimensionPixelOffset(R.dimen.grid_professionals_horizontal_spacing);
                                    GridUtil.setHorizontalSpacing(bf.views.professionalsGridView, spacing);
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

            // Coupon picker result. The coupon is always stored on the review fragment and its
            // coupon view refreshed. Prices, item state and action text are only recomputed for a
            // new booking. The step is then set to PHONE.
            case 3: {
                if (Activity.RESULT_OK == resultCode && data.hasExtra("RESULT_COUPON")) {
                    Coupon coupon = data.getParcelableExtra("RESULT_COUPON");
                    Fragment f = fragmentManager.findFragmentByTag(AppointmentReviewFragment.CLASS_NAME);
                    if (f != null) {
                        AppointmentReviewFragment af = (AppointmentReviewFragment) f;
                        af.coupon = coupon;

                        if (af.booking.isNew) {
                            PaymentComponent payment = af.paymentComponent;
                            payment.coupon = af.coupon;
                            payment.updateItemsState();
                            af.refreshPrice();
                            af.refreshActionText();
                        }
                        af.refreshCouponView();

                        af.step = ReviewStatus.PHONE;
                    }
                }
                break;
            }

            // Codes 4 and 5 return a picked time; only code 5 uses the highlighted overload that
            // also takes the work time. The wait flag is cleared first, so picking a real time
            // turns waiting off.
            case 4:
            case 5: {
                if (Activity.RESULT_OK == resultCode) {
                    boolean highlight = (5 == requestCode);
                    waitRequested = false;//退回选等待处理。
                    int minWorkTime = data.getIntExtra("RESULT_WORK_TIME", 0);
                    // A concrete day and time take priority over the wait extra. If neither is
                    // present, nothing is updated.
                    if (data.hasExtra("RESULT_DAY") && data.hasExtra("RESULT_TIME")) {
                        Date day = data.getParcelableExtra("RESULT_DAY");
                        SimpleObject time = data.getParcelableExtra("RESULT_TIME");

                        updateBookingTime(highlight, day, time, minWorkTime, waitRequested);
                    } else if (data.hasExtra("RESULT_WAIT")) {
                        // Defaults to true when the extra has no boolean value. Fixed day and time
                        // objects are passed so the fragment gets non-null values along with the
                        // wait flag.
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

            // Results for request code 10 are passed to the review fragment if it is attached, and
            // dropped otherwise.
            case 10: {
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
        // Runs on every create, including recreation with saved state, and shows the booking
        // fragment only when the intent holds DATA.
        showBookingFragment();

        // 将该app注册到微信
        WXAPIFactory.createWXAPI(this, null).registerApp("YOUR_WECHAT_APP_ID");
    }


    /**
     * The home user found for the contact mobile, kept for the booking.
     */
    static final class HomeUserCallback implements ResponseListener<HomeUser> {
        /**
         * Holds a strong reference to the activity until the listener is released.
         */
        private final BookingAppointmentActivity activity;

        HomeUserCallback(BookingAppointmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(HomeUser result) {
            // Cleared on every outcome. On failure the earlier homeUser is kept, because it is
            // only replaced when ResponseChecker reports success.
            activity.pendingRequest = null;
            if (ResponseChecker.isSuccess(result)) {
                activity.homeUser = result;
            }
        }

        @Override
        public void onError(Throwable error) {
            activity.pendingRequest = null;
        }
    }

    /**
     * Booking form state passed between the activity and its fragments. Its equals lets the review
     * fragment tell whether anything changed, and it is Parcelable so it can go through intents
     * and saved state.
     */
    public static class Booking implements Parcelable, Cloneable {
        /**
         * Defaults for a new form are region 1, work time 1, duration type 1, enabled, not paid
         * and not confirmed. isNew stays false until set elsewhere.
         */
        protected Booking(Category category) {
            isPaid = false;
            timeText = null;
            isConfirmed = false;
            isEnabled = true;
            regionId = 1;
            workTime = 1;
            durationType = 1;
            this.category = category;
        }

        /**
         * Reads the 16 values in exactly the order writeToParcel writes them, with booleans stored
         * as 1 or 0. Changing either side alone shifts every later field. prepayRequired is not in
         * the parcel, so it comes back false.
         */
        public Booking(Parcel parcel) {
            isNew = 1 == parcel.readInt();
            category = parcel.readParcelable(Category.class.getClassLoader());
            isPaid = 1 == parcel.readInt();
            address = parcel.readParcelable(HousekeepingAddress.class.getClassLoader());
            isConfirmed = 1 == parcel.readInt();
            dateText = parcel.readString();
            timeText = parcel.readString();
            isEnabled = 1 == parcel.readInt();
            regionId = parcel.readInt();
            serviceIds = parcel.createLongArray();
            workTime = parcel.readInt();
            durationType = parcel.readInt();
            mobile = parcel.readString();
            remark = parcel.readString();
            coupon = parcel.readParcelable(Coupon.class.getClassLoader());
            linkman = parcel.readString();
        }

        /**
         * Object.clone gives a shallow copy, so serviceIds, address, category and coupon are
         * shared with the original. Booking implements Cloneable, so the exception is not thrown
         * in practice.
         */
        protected final Booking copy() throws CloneNotSupportedException {
            return (Booking) super.clone();
        }

        /**
         * Compares every field except isConfirmed and prepayRequired. Only coupon is checked for
         * null; every other reference field is dereferenced directly.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Booking)) {
                return false;
            }

            Booking booking = (Booking) o;

            if (durationType != booking.durationType) {
                return false;
            }
            if (isPaid != booking.isPaid) {
                return false;
            }
            if (isEnabled != booking.isEnabled) {
                return false;
            }
            if (isNew != booking.isNew) {
                return false;
            }
            if (regionId != booking.regionId) {
                return false;
            }
            if (workTime != booking.workTime) {
                return false;
            }
            if (!linkman.equals(booking.linkman)) {
                return false;
            }
            if (!mobile.equals(booking.mobile)) {
                return false;
            }
            if (!remark.equals(booking.remark)) {
                return false;
            }
            if (!address.equals(booking.address)) {
                return false;
            }
            if (coupon != null ? !coupon.equals(booking.coupon) : booking.coupon != null) {
                return false;
            }
            if (!dateText.equals(booking.dateText)) {
                return false;
            }
            if (!Arrays.equals(serviceIds, booking.serviceIds)) {
                return false;
            }
            if (!category.equals(booking.category)) {
                return false;
            }
            if (!timeText.equals(booking.timeText)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the fields in with a factor of 31. For example, isNew true and a category hash
            // of 5 start the result at 31 * (1 * 31 + 5) = 1116. Integer overflow wraps around,
            // which is fine for a hash.
            int category_hashcode = this.category.hashCode();
            int isNew_hascode = (isNew ? 1 : 0);
            int result = 31 * (isNew_hascode * 31 + category_hashcode);
            result = 31 * (result + (isPaid ? 1 : 0));
            result = 31 * (result + address.hashCode());
            result = 31 * (result + (coupon != null ? coupon.hashCode() : 0));
            result = 31 * (result + dateText.hashCode());
            result = 31 * (result + timeText.hashCode());
            result = 31 * (result + (isEnabled ? 1 : 0));
            result = 31 * (result + regionId);
            result = 31 * (result + (serviceIds != null ? Arrays.hashCode(serviceIds) : 0));
            result = 31 * (result + workTime);
            result = 31 * (result + durationType);
            result = 31 * (result + mobile.hashCode());
            result = 31 * (result + remark.hashCode());
            return result + linkman.hashCode();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The write order here is the contract the Parcel constructor depends on; coupon and
            // the other nested objects go through writeParcelable.
            out.writeInt(isNew ? 1 : 0);
            out.writeParcelable(category, flags);
            out.writeInt(isPaid ? 1 : 0);
            out.writeParcelable(address, flags);
            out.writeInt(isConfirmed ? 1 : 0);
            out.writeString(dateText);
            out.writeString(timeText);
            out.writeInt(isEnabled ? 1 : 0);
            out.writeInt(regionId);
            out.writeLongArray(serviceIds);
            out.writeInt(workTime);
            out.writeInt(durationType);
            out.writeString(mobile);
            out.writeString(remark);
            out.writeParcelable(coupon, flags);
            out.writeString(linkman);
        }


        /**
         * Android's Parcelable machinery looks up this static CREATOR field to rebuild a Booking
         * from a Parcel.
         */
        public static final Creator<Booking> CREATOR = new BookingCreator();

        static final class BookingCreator implements Creator<Booking> {
            @Override
            public Booking createFromParcel(Parcel in) {
                return new Booking(in);
            }

            @Override
            public Booking[] newArray(int size) {
                return new Booking[size];
            }
        }

        /**
         * Fixed when the Booking is constructed and may be null when the flow was started with a
         * Service.
         */
        final Category category;
        public HousekeepingAddress address;
        /**
         * Compared by content in equals and hashCode through Arrays, not by reference.
         */
        long[] serviceIds;
        public boolean isPaid;
        String timeText;
        public boolean isConfirmed;
        public boolean isEnabled;
        int regionId;
        int workTime;
        int durationType;
        boolean isNew;
        String dateText;
        String mobile;
        String remark;
        Coupon coupon;
        String linkman;
        /**
         * Not covered by equals, hashCode or the parcel.
         */
        boolean prepayRequired;
    }
}
