/*
 * Books a recurring cleaning on BespeakActivity. The test checks that the per-visit length shown
 * there is the one charged at NewCashierActivity and kept on the unpaid order.
 */
package com.selrorix.android.apps.customer;

import android.app.Activity;

import com.selrorix.android.apps.customer.bespeak.BespeakActivity;
import com.selrorix.android.apps.customer.bespeak.NewCashierActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A recurring booking is ordered and charged for the length of each visit that its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class RecurringBookingTest {

    @Before
    public void setUp() throws Exception {
        Host.startServer();
    }

    @After
    public void tearDown() {
        Host.stopServer();
    }

    @Test
    public void theCashierAndTheOrderCarryTheHoursTheScreenShowed() {
        Activity product = OrderSteps.serviceProduct(OrderSteps.start());
        Host.tap(product, "周期预约");
        Activity cycle = Host.runUntilShown(Host.run(product, BespeakActivity.class, 6000), "每次时长", 6000);
        // A style switch and back: the length picker keeps showing the hours that are ordered.
        Host.tap(cycle, "精细保洁");
        Host.tap(cycle, "标准保洁");
        List<String> texts = Host.texts(cycle);
        // The three texts from 每次时长 on are the label, the minus control and the value, so after
        // switching back the value must read 3小时.
        assertEquals(asList("每次时长", "-", "3小时"), texts.subList(texts.indexOf("每次时长"), texts.indexOf("每次时长") + 3));
        // Each of the two time pickers is confirmed, and with them set the order comes to 4
        // visits.
        Host.tap(cycle, "添加时间");
        OrderSteps.confirmPicker(cycle);
        cycle.findViewById(R.id.service_time_first_choose).performClick();
        OrderSteps.confirmPicker(cycle);
        cycle = OrderSteps.addAddressAt(cycle);
        Host.tap(cycle, "确定");

        Activity cashier = Host.runUntilShown(Host.run(cycle, NewCashierActivity.class, 10000), "标准保洁 每次3小时，共4次", 10000);
        // 4 visits at ￥420.00 is ￥105.00 each, the same price as a single 3-hour booking.
        OrderSteps.assertShows(cashier, "标准保洁 每次3小时，共4次", "应付:￥420.00");
        cashier.findViewById(R.id.button_goto_pay).performClick();
        // Runs the work the pay button queued on the main looper before the R.id.rl_ali_apy row
        // and confirm are tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        cashier.findViewById(R.id.rl_ali_apy).performClick();
        cashier.findViewById(R.id.confirm).performClick();
        // The order is left unpaid, so it is found under the to-pay label with the full 420.0
        // amount.
        Activity orders = OrderSteps.myOrders(OrderSteps.backToMain(Host.runUntil(cashier, null, 1000)), R.id.myOrderLabelPay);
        orders = Host.runUntilShown(orders, "标准保洁 每次3小时，共4次", 10000);
        OrderSteps.assertShows(orders, "实付款：420.0元");
    }
}
