/*
 * A signed-out booking of 深度保洁 in the lite app, with the server started and stopped for each test.
 * A first 立即预约 with only an area set must not reach the review step. fillBooking then completes
 * the form, and the review step signs in by SMS inline before 提交预约. The placed appointment's
 * detail is checked for area, unset time, contact, address, remark and total.
 */
package com.selrorix.android.apps.customer_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.selrorix.android.apps.customer_lite.ui.phone.AppointmentDetailActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.AppointmentPlacedActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/**
 * Booking signed out: a home service's form (area, a new address with its district, a remark) goes to the review
 * step only once it has an address; there the user signs in by SMS (a new account, whose welcome coupon the review
 * takes) and 提交预约 places the appointment, which its detail shows.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class BookingTest {

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stopServer() {
        Host.stopServer();
    }

    @Test
    public void bookingSignsInOnTheReviewStepAndPlacesTheAppointment() {
        SelrorixActivity main = Host.main();
        Activity booking = Host.openBooking(main, "深度保洁");
        booking.findViewById(R.id.quantity_hint).performClick();
        ((EditText) booking.findViewById(R.id.quantity_value)).setText("80");
        Host.tap(booking, "立即预约");
        // This is a short run with no expected class. 提交预约 belongs to the review step, so its
        // absence shows that the form without an address was not accepted.
        assertFalse(Host.texts(Host.runUntil(booking, null, 300)).contains("提交预约"));

        booking = Host.fillBooking(booking, "80", "朝阳区", "13900000001", "家里有猫");
        Host.tap(booking, "立即预约");
        // R.id.next asks for the SMS code. The wait then needs both the code field shown and a
        // code issued for the number, because the field is filled with that code next.
        booking.findViewById(R.id.next).performClick();
        Host.runUntil(booking, a -> a.findViewById(R.id.code).isShown() && Host.server.getIssuedSmsCode("13900000001") != null, 5000);
        ((EditText) booking.findViewById(R.id.code)).setText(Host.server.getIssuedSmsCode("13900000001"));
        // The code field hiding marks sign-in as done, after which the review shows the new
        // account's coupon taken as ¥20.0.
        Host.runUntil(booking, a -> !a.findViewById(R.id.code).isShown(), 8000);
        assertTrue(Host.texts(booking).toString(), Host.texts(booking).contains("已使用优惠券：¥20.0"));
        Host.tap(booking, "提交预约");

        Activity placed = Host.run(booking, AppointmentPlacedActivity.class, 8000);
        assertTrue(placed instanceof AppointmentPlacedActivity);
        Host.tap(placed, "查看预约");
        Activity detail = Host.runUntil(placed, a -> a instanceof AppointmentDetailActivity && Host.texts(a).contains("取消预约"), 5000);
        List<String> texts = Host.texts(detail);
        assertTrue(texts.toString(), texts.contains("深度保洁 90平米以内 80平米"));
        assertTrue(texts.toString(), texts.contains("待定"));
        assertTrue(texts.toString(), texts.contains("王女士"));
        assertTrue(texts.toString(), texts.contains("幸福路18号3单元502") && texts.contains("家里有猫"));
        // The second text of the grand total container is the amount due for the 80 平米 booked.
        assertEquals("¥379.00", Host.texts(detail.findViewById(R.id.grand_total_container)).get(1));
    }
}
