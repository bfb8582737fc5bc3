/*
 * The contract the booking, review and checkout screens use to reach their host, which holds the
 * current Booking. They read it with getBooking and hand an updated one back with submitBooking.
 * They also ask the host to query providers or look up a name by mobile, and to open the pricing,
 * address and coupon pickers. cancelBooking ends the booking.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import com.selrorix.android.apps.customer_lite.common.model.Category;
import com.selrorix.android.apps.customer_lite.model.HousekeepingAddress;
import com.selrorix.android.apps.customer_lite.model.Service;

/**
 * The booking screen's host: the pickers the booking, review and checkout screens open, and the
 * booking they hand on.
 */
public interface BookingHost {

    void queryProviders(int cityId, long categoryId, String date, String time, Service[] services);

    void showPricing(Category category);

    void showAddresses(HousekeepingAddress[] addresses);

    void selectCoupon(long categoryId);

    void submitBooking(BookingAppointmentActivity.Booking booking);

    BookingAppointmentActivity.Booking getBooking();

    void queryOtherName(String mobile);

    void cancelBooking();
}
