/*
 * Signs in a new number, fills the 深度保洁 form for 120 平米 and, on the review step, opens the coupons
 * screen through 使用代金券 to pick 新人礼券. The pick returns to the booking, which shows ¥20.0 taken. The
 * placed appointment's detail then shows a total of ¥599.00, a discount of ¥20.00 and ¥579.00 due,
 * since 599 − 20 = 579.
 */
package com.selrorix.android.apps.customer_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;

import com.selrorix.android.apps.customer_lite.ui.phone.AppointmentDetailActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.AppointmentPlacedActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.CouponsActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * A coupon picked on the booking's review step (the coupons screen opened to pick one) is applied to the
 * appointment: its detail shows the discount and the amount due.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class CouponTest {

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stopServer() {
        Host.stopServer();
    }

    @Test
    public void couponPickedInBookingIsTakenOffThePrice() {
        SelrorixActivity main = Host.signIn(Host.main(), "13900000002");
        // The empty last argument leaves the remark blank.
        Activity booking = Host.fillBooking(Host.openBooking(main, "深度保洁"), "120", "东城区", "13900000002", "");
        Host.tap(booking, "立即预约");
        Host.tap(booking, "使用代金券");
        // The wait also needs 新人礼券 to be shown, so the pick does not run on a list that has not
        // filled yet.
        Activity coupons = Host.runUntil(booking, a -> a instanceof CouponsActivity && Host.texts(a).contains("新人礼券"), 5000);
        Host.pick((AdapterView<?>) coupons.findViewById(android.R.id.list), "新人礼券");
        booking = Host.runUntil(coupons, a -> Host.texts(a).contains("已使用优惠券：¥20.0"), 5000);
        Host.tap(booking, "提交预约");

        Activity placed = Host.run(booking, AppointmentPlacedActivity.class, 8000);
        Host.tap(placed, "查看预约");
        Activity detail = Host.runUntil(placed, a -> a instanceof AppointmentDetailActivity && Host.texts(a).contains("应付"), 5000);
        // 120 puts the booking in the 90-150平米 bracket, whereas 60 and 80 in the other tests fall
        // in 90平米以内.
        assertTrue(Host.texts(detail).toString(), Host.texts(detail).contains("深度保洁 90-150平米 120平米"));
        // Each container's second text is its amount.
        assertEquals("¥599.00", Host.texts(detail.findViewById(R.id.total_container)).get(1));
        assertEquals("¥20.00", Host.texts(detail.findViewById(R.id.discharged_container)).get(1));
        assertEquals("¥579.00", Host.texts(detail.findViewById(R.id.grand_total_container)).get(1));
    }
}
