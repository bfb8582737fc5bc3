/*
 * Drives two order journeys through the real screens against the server that setUp starts and
 * tearDown stops around each test. Both book a visit for OrderSteps.VISIT through
 * OrderSteps.bookService, which is given the id of the payment row to choose. Each test then
 * follows the order across the orders tab, the cashier, the detail screen and the review screen.
 * Progress is read from on-screen texts and toasts, so each wait names the text that marks the
 * next step. The second test also moves the clock with OrderSteps.moveClockTo, so its order
 * changes state with the time alone.
 */
package com.selrorix.android.apps.customer;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.selrorix.android.apps.customer.activity.CHomeActivity;
import com.selrorix.android.apps.customer.mine_new.EvaluateActivity;
import com.selrorix.android.apps.customer.orders.activity.OrdinaryOrderDetailActivity;
import com.selrorix.android.apps.customer.shopcartactivity.activity.CashierActivity;
import com.selrorix.android.apps.customer.shopcartactivity.activity.OnlineBookingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders as they move on: an unpaid booking paid from 待付款; a paid visit serving at its time, marked done and reviewed. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTabJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.startServer();
    }

    @After
    public void tearDown() {
        Host.stopServer();
    }

    @Test
    public void aSubmittedUnpaidBookingIsListedToPayAndItsPayButtonPaysItAtTheCashier() {
        // The booking is submitted with the R.id.rl_ali_apy row but not paid, so the order is
        // looked for under the to-pay label R.id.myOrderLabelPay.
        Activity cashier = OrderSteps.bookService(OrderSteps.start(), R.id.rl_ali_apy);
        Activity orders = OrderSteps.myOrders(OrderSteps.backToMain(cashier), R.id.myOrderLabelPay);
        // Waits for the row with the product name; its service time line must carry the booked
        // date and the 10:00 slot.
        orders = Host.runUntilShown(orders, "标准保洁 3小时", 10000);
        OrderSteps.assertShows(orders, "服务时间：" + OrderSteps.VISIT.toLocalDate() + " 10:00");
        // Paying from the list reopens CashierActivity for the same order, and its pay button then
        // reaches OnlineBookingActivity.
        Host.tap(orders, "去支付");
        cashier = Host.run(orders, CashierActivity.class, 6000);
        cashier.findViewById(R.id.button_goto_pay).performClick();
        Activity paid = Host.run(cashier, OnlineBookingActivity.class, 10000);
        CHomeActivity main = OrderSteps.backToMain(paid);
        Host.tab(main, 1);
        // The list is pulled to refresh before the wait, so 待服务 must come from a reload after the
        // payment.
        OrderSteps.pullToRefresh((ListView) main.findViewById(R.id.lv_orders));
        main = (CHomeActivity) Host.runUntilShown(main, "待服务", 10000);
        OrderSteps.assertShows(main, "日常保洁", "待服务");
    }

    @Test
    public void atItsTimeAPaidVisitIsServingThenMarkedDoneAndReviewedWhileItsProfessionalCanBeCalled() {
        // Balance payment (R.id.rl_lrqb_pay_ye) pays at booking; the clock is then set one hour
        // before the visit, when the order still waits for service.
        CHomeActivity main = OrderSteps.backToMain(OrderSteps.bookService(OrderSteps.start(), R.id.rl_lrqb_pay_ye));
        OrderSteps.moveClockTo(OrderSteps.VISIT.minusHours(1));
        Host.tab(main, 1);
        main = (CHomeActivity) Host.runUntilShown(main, "待服务", 10000);
        Host.tap(main, "日常保洁");
        Activity detail = Host.runUntilShown(Host.run(main, OrdinaryOrderDetailActivity.class, 6000), "待服务", 10000);
        // The professional's number is the first row of R.id.order_phone_content_layout, and only
        // its 1360000 prefix is checked.
        String mobile = ((android.widget.TextView) ((android.view.ViewGroup) detail.findViewById(R.id.order_phone_content_layout))
                .getChildAt(0).findViewById(R.id.name)).getText().toString();
        assertTrue(mobile.startsWith("1360000"));
        // Tapping the number first opens a confirm dialog with the number in its text. Only its
        // confirm starts an ACTION_DIAL intent with a tel: URI of the same number, which
        // Robolectric records rather than opening a dialer.
        Host.tap(detail, mobile);
        android.app.Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("拨打电话 " + mobile, ((android.widget.TextView) call.findViewById(R.id.confirm_dialog_content)).getText().toString());
        call.findViewById(R.id.confirm_dialog_confirm).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + mobile, dial.getDataString());
        // Finishing the detail brings back the main screen that opened it, which the next run
        // waits for.
        detail.finish();

        // One minute past the visit time, the same order shows as 服务中 after a refresh.
        OrderSteps.moveClockTo(OrderSteps.VISIT.plusMinutes(1));
        main = (CHomeActivity) Host.run(detail, CHomeActivity.class, 6000);
        OrderSteps.pullToRefresh((ListView) main.findViewById(R.id.lv_orders));
        main = (CHomeActivity) Host.runUntilShown(main, "服务中", 10000);
        // Marking it done needs the dialog's confirm. The current list then empties to 暂无订单记录, and
        // the order reappears under 历史记录 with 去评价 and 待评价.
        Host.tap(main, "服务完成");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        main = (CHomeActivity) Host.runUntilShown(main, "暂无订单记录", 10000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Host.tap(main, "历史记录");
        OrderSteps.pullToRefresh((ListView) main.findViewById(R.id.lv_orders_past));
        main = (CHomeActivity) Host.runUntilShown(main, "去评价", 10000);
        OrderSteps.assertShows(main, "待评价");

        Host.tap(main, "去评价");
        Activity review = Host.run(main, EvaluateActivity.class, 6000);
        // An empty review is refused with a toast, so both the star and the text are set before
        // the second confirm.
        Host.tap(review, "确认");
        assertEquals("评价不能为空", ShadowToast.getTextOfLatestToast());
        Host.tap(review, "四星评价");
        ((EditText) review.findViewById(R.id.et_evaluate_text)).setText("阿姨很细心");
        Host.tap(review, "确认");
        main = (CHomeActivity) Host.run(review, CHomeActivity.class, 10000);
        assertEquals("感谢您的评价", ShadowToast.getTextOfLatestToast());
        main = (CHomeActivity) Host.runUntilShown(main, "已完成", 10000);
        Host.tap(main, "日常保洁");
        // Back in the detail, the text after 评价内容： must be exactly the text that was typed.
        detail = Host.runUntilShown(Host.run(main, OrdinaryOrderDetailActivity.class, 6000), "阿姨很细心", 10000);
        assertEquals("阿姨很细心", OrderSteps.after(detail, "评价内容："));
    }
}
