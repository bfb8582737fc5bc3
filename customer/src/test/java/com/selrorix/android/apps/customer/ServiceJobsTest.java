/*
 * Follows a visit, paid by balance at booking, through 我的订单. From its detail it is moved to
 * another slot and then cancelled; once its hours have passed, it is reviewed with a rating.
 * paidVisit() is the shared start and asserts that the booking reached OnlineBookingActivity.
 * Waits key on the text the next state shows, such as the detail's 合计：1 once it has loaded, or the
 * date in the list row.
 */
package com.selrorix.android.apps.customer;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RatingBar;

import com.selrorix.android.apps.customer.activity.CHomeActivity;
import com.selrorix.android.apps.customer.mine.activity.OrderServiceDetailActivity;
import com.selrorix.android.apps.customer.mine.activity.ServiceRatedActivity;
import com.selrorix.android.apps.customer.shopcartactivity.activity.ChangeServiceTimeActivity;
import com.selrorix.android.apps.customer.shopcartactivity.activity.OnlineBookingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 我的订单's service jobs: a booked visit awaiting service, its detail (time moved, cancelled), its review after the service. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.startServer();
    }

    @After
    public void tearDown() {
        Host.stopServer();
    }

    /** A visit booked for OrderSteps.VISIT and paid by balance; back on the main screen. */
    private static CHomeActivity paidVisit() {
        Activity paid = OrderSteps.bookService(OrderSteps.start(), R.id.rl_lrqb_pay_ye);
        assertTrue(paid instanceof OnlineBookingActivity);
        return OrderSteps.backToMain(paid);
    }

    @Test
    public void aJobsDetailMovesItToAnotherSlotAndCancelsIt() {
        // The paid visit is listed under R.id.myOrderLabelReviced with the booked date.
        Activity orders = OrderSteps.myOrders(paidVisit(), R.id.myOrderLabelReviced);
        orders = Host.runUntilShown(orders, "标准保洁 3小时", 10000);
        OrderSteps.assertShows(orders, "您的服务将于" + OrderSteps.VISIT.toLocalDate() + "上门");
        OrderSteps.tapRow(orders, "标准保洁 3小时");
        // The detail counts as loaded once 合计：1 shows, and it must name the same date with the
        // 10:00 slot.
        Activity detail = Host.runUntilShown(Host.run(orders, OrderServiceDetailActivity.class, 6000), "合计：1", 10000);
        OrderSteps.assertShows(detail, "您的服务将在" + OrderSteps.VISIT.toLocalDate() + " 10:00上门");

        Host.tap(detail, "修改时间");
        Activity change = Host.runUntilShown(Host.run(detail, ChangeServiceTimeActivity.class, 6000), "明天", 10000);
        // pickOpenSlot with -1 must put the visit six days from today, which the list shows after
        // 修改成功.
        OrderSteps.pickOpenSlot(change, -1);
        Host.tap(change, "立即预约");
        detail = Host.run(change, OrderServiceDetailActivity.class, 10000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Finishing the detail returns to the list, which must then show the new date.
        detail.finish();
        String moved = "您的服务将于" + LocalDate.now().plusDays(6) + "上门";
        orders = Host.runUntilShown(detail, moved, 10000);
        OrderSteps.assertShows(orders, moved);

        OrderSteps.tapRow(orders, "标准保洁 3小时");
        detail = Host.runUntilShown(Host.run(orders, OrderServiceDetailActivity.class, 6000), "合计：1", 10000);
        // Cancelling needs the dialog's confirm. The wait ends on a screen that is not the detail
        // and no longer shows the moved date.
        Host.tap(detail, "取消预约");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        orders = Host.runUntil(detail, a -> !(a instanceof OrderServiceDetailActivity) && !Host.texts(a).contains(moved), 10000);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertFalse(Host.texts(orders).contains("标准保洁 3小时"));
    }

    @Test
    public void afterItsHoursAJobAwaitsReviewAndItsRatingShowsAmongTheReviewed() {
        CHomeActivity main = paidVisit();
        // The visit lasts 3 hours, so the clock is set to its end. At that point it is listed as
        // done under R.id.myOrderLabeleValuated.
        OrderSteps.moveClockTo(OrderSteps.VISIT.plusHours(3));
        Activity orders = OrderSteps.myOrders(main, R.id.myOrderLabeleValuated);
        orders = Host.runUntilShown(orders, "您的服务已于" + OrderSteps.VISIT.toLocalDate() + "服务完成", 10000);
        Host.tap(orders, "去评价");
        Activity rate = Host.run(orders, ServiceRatedActivity.class, 6000);
        ((RatingBar) rate.findViewById(R.id.rt_eva_user)).setRating(4);
        StringBuilder tooLong = new StringBuilder();
        // 201 characters is one over the limit, so the counter reads 201/200 and submit is refused
        // with a toast.
        for (int i = 0; i < 201; i++) {
            tooLong.append('好');
        }
        ((EditText) rate.findViewById(R.id.et_eva_user_input)).setText(tooLong);
        assertEquals("201/200", ((android.widget.TextView) rate.findViewById(R.id.sr_input_count)).getText().toString());
        Host.tap(rate, "提交");
        Host.runUntil(rate, a -> "评价内容不能超过200字".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("评价内容不能超过200字", ShadowToast.getTextOfLatestToast());

        ((EditText) rate.findViewById(R.id.et_eva_user_input)).setText("");
        Host.tap(rate, "提交");
        orders = Host.runUntil(rate, a -> a != rate, 10000);
        assertEquals("感谢您的评价", ShadowToast.getTextOfLatestToast());
        // The reviewed tab lists the job as 评价成功, and its review page shows 满意!! with the same 4
        // stars.
        orders.findViewById(R.id.myOrderValuated).performClick();
        orders = Host.runUntilShown(orders, "评价成功", 10000);
        Host.tap(orders, "查看评价");
        Activity review = Host.runUntilShown(Host.run(orders, ServiceRatedActivity.class, 6000), "满意!!", 10000);
        assertEquals(4f, ((RatingBar) review.findViewById(R.id.rt_eva_user)).getRating(), 0f);
    }
}
