/*
 * Buys prepaid items through OrderSteps.pageCheckout, pays for them at CashierActivity, then
 * follows them in 我的订单 and among the mine tab's gift cards. buy() is the shared path and ends on
 * the main screen; itemsToBook() builds on it for the two tests that need bookable items. Counts
 * are read with OrderSteps.after as the text that follows a label. Each action is checked by
 * waiting for the count or text it should change.
 */
package com.selrorix.android.apps.customer;

import android.app.Activity;

import com.selrorix.android.apps.customer.activity.CHomeActivity;
import com.selrorix.android.apps.customer.mine.activity.GiftCardActivity;
import com.selrorix.android.apps.customer.mine.activity.MyOrderActivity;
import com.selrorix.android.apps.customer.mine.activity.ServiceAddressActivity;
import com.selrorix.android.apps.customer.serviceproduct.activity.ServiceProductActivity;
import com.selrorix.android.apps.customer.shopcartactivity.activity.BookServiceActivity;
import com.selrorix.android.apps.customer.shopcartactivity.activity.CashierActivity;
import com.selrorix.android.apps.customer.shopcartactivity.activity.OnlineBookingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Prepaid items: bought through the page's checkout and paid by balance, booked into a service job, refunded; gift cards. */
@RunWith(RobolectricTestRunner.class)
public class PrepaidJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.startServer();
    }

    @After
    public void tearDown() {
        Host.stopServer();
    }

    /** The page's checkout of the given numbers, paid by balance at the cashier; back on the main screen. */
    private static CHomeActivity buy(String event, String total, String... numbers) throws Exception {
        CHomeActivity main = OrderSteps.start();
        OrderSteps.pageCheckout(main, event, numbers);
        // The wait also checks the price, since it matches only when the cashier shows this exact
        // total.
        Activity cashier = Host.runUntilShown(main, "合计付款:" + total + "元", 10000);
        assertTrue(cashier instanceof CashierActivity);
        cashier.findViewById(R.id.button_goto_pay).performClick();
        Activity paid = Host.run(cashier, OnlineBookingActivity.class, 10000);
        // Leaves the paid screen by its back-home link, so the main screen is on top for the next
        // step.
        paid.findViewById(R.id.tv_back_home).performClick();
        return (CHomeActivity) Host.run(paid, CHomeActivity.class, 6000);
    }

    /** P101 bought on the page (99.00) and listed, 日常保洁 标准保洁, among 我的订单's items to book. */
    private static Activity itemsToBook() throws Exception {
        // The bought items show under the R.id.myOrderLabelAppInt label.
        Activity orders = OrderSteps.myOrders(buy("CARD_PURCHASING", "99.00", "P101"), R.id.myOrderLabelAppInt);
        return Host.runUntilShown(orders, "日常保洁 标准保洁", 10000);
    }

    @Test
    public void itemsBoughtOnThePageAreListedToBookAndTheirBookingAwaitsService() throws Exception {
        Activity orders = itemsToBook();
        // Three units can be booked at first, and booking with none chosen is refused with a
        // toast.
        assertEquals("3", OrderSteps.after(orders, "待预约数量："));
        Host.tap(orders, "立即预约");
        assertEquals("请您选择服务数量后进行预约", ShadowToast.getTextOfLatestToast());
        // Two "+" taps choose 2 of the 3, which the booking screen shows as x2小时.
        Host.tap(orders, "+");
        Host.tap(orders, "+");
        Host.tap(orders, "立即预约");

        Activity book = Host.runUntilShown(Host.run(orders, BookServiceActivity.class, 6000), "明天", 10000);
        OrderSteps.assertShows(book, "x2小时");
        OrderSteps.pickOpenSlot(book, 1);
        // The address is picked in ServiceAddressActivity: one is added, and tapping its row
        // selects it and returns to the booking screen.
        book.findViewById(R.id.ll_user_info).performClick();
        Activity addresses = Host.run(book, ServiceAddressActivity.class, 6000);
        addresses.findViewById(R.id.ll_add_new_address).performClick();
        Host.tap(OrderSteps.addAddress(addresses), "张女士");
        book = Host.runUntil(addresses, a -> a instanceof BookServiceActivity, 6000);
        book.findViewById(R.id.tv_book_now).performClick();

        // After 2 of 3 are booked, 1 is left. The booked job then shows under
        // R.id.myOrderLabelReviced with 2 hours and the visit date.
        orders = Host.runUntil(book, a -> a instanceof MyOrderActivity && "1".equals(OrderSteps.after(a, "待预约数量：")), 10000);
        assertEquals("1", OrderSteps.after(orders, "待预约数量："));
        orders.findViewById(R.id.myOrderLabelReviced).performClick();
        orders = Host.runUntilShown(orders, "数量：2小时", 10000);
        OrderSteps.assertShows(orders, "您的服务将于" + OrderSteps.VISIT.toLocalDate() + "上门");
    }

    @Test
    public void aRefundRequestForUnbookedItemsTakesThemOffTheItemsToBook() throws Exception {
        Activity orders = itemsToBook();
        Host.tap(orders, "更多");
        // 更多 shows how many can be refunded, the same 3 units.
        assertEquals("3", OrderSteps.after(orders, "可退款数量："));
        Host.tap(orders, "申请退款");
        assertEquals("请选择申请退款的项目", ShadowToast.getTextOfLatestToast());
        Host.tap(orders, "+");
        Host.tap(orders, "+");
        Host.tap(orders, "申请退款");
        // Refunding 2 of 3 leaves 1. At 99.00 for three units each one is 33, so the toast must
        // name 66.
        orders = Host.runUntil(orders, a -> "1".equals(OrderSteps.after(a, "可退款数量：")), 10000);
        assertEquals("退款申请已提交，退款金额66元", ShadowToast.getTextOfLatestToast());
        assertEquals("1", OrderSteps.after(orders, "可退款数量："));
    }

    @Test
    public void aMaintenanceCardPaidOutIsListedAmongTheGiftCardsAndOpensItsServicePage() throws Exception {
        // The card bought for 128.00 must raise the card count on tab 3 to 1.
        CHomeActivity main = buy("MAINTENANCE_CARD_PAYOUT", "128.00", "M301");
        Host.tab(main, 3);
        main = (CHomeActivity) Host.runUntil(main, a -> "1".equals(((android.widget.TextView) a.findViewById(R.id.tv_myCard_num)).getText().toString()), 10000);
        main.findViewById(R.id.rl_my_card).performClick();
        Activity cards = Host.runUntilShown(Host.run(main, GiftCardActivity.class, 6000), "家电维护卡", 10000);
        // Each appliance line shows its total and what is left, both 1 for a new card.
        OrderSteps.assertShows(cards, "已激活",
                "油烟机清洗 中式油烟机     总计1台  (剩余1台)", "空调清洗 挂机     总计1台  (剩余1台)");
        Host.tap(cards, "家电维护卡");
        Activity service = Host.run(cards, ServiceProductActivity.class, 6000);
        // Tapping the card opens the service page with serviceId 103.
        assertEquals("103", service.getIntent().getStringExtra("serviceId"));
    }
}
