/*
 * One scenario in the lite app, with the server started and stopped around it and tabs shadowed by
 * FrameworkTabs. A signed-out tap on 我的预约 leads to SignInActivity, the code the server issued for
 * the number completes sign-in, and a booking is placed. That appointment, found by its SERVICE
 * text, is rescheduled to 18:00 and then cancelled. Each change is checked on the list after
 * coming back to the main activity.
 */
package com.selrorix.android.apps.customer_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.TabHost;

import com.selrorix.android.apps.customer_lite.ui.phone.AppointmentDetailActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.SelectDayAndTimeActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/**
 * The home tab's 我的预约 asks a signed-out user to sign in first. An appointment booked shows on the appointments
 * tab, which 我的预约 then opens; from its detail a time is set for it (the list shows the time) and, after the mine
 * tab was shown and the appointments tab again, it is cancelled (the list no longer shows it).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class AppointmentsTest {

    // This is the list text of the booked appointment: the service, its area bracket and the area
    // passed to Host.book. It has to change whenever that area does.
    private static final String SERVICE = "深度保洁 90平米以内 60平米";

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stopServer() {
        Host.stopServer();
    }

    @Test
    public void appointmentIsListedRescheduledAndCancelled() {
        SelrorixActivity main = Host.main();
        Host.tap(main, "我的预约");
        // The code is read from the server only after it was requested, so requestCode must come
        // first; enterCode's result is kept as the signed-in main activity.
        Activity signIn = Host.requestCode(Host.run(main, SignInActivity.class, 5000), "13800138000");
        main = Host.enterCode(signIn, Host.server.getIssuedSmsCode("13800138000"));
        Activity placed = Host.book(main, "深度保洁", "60");
        Host.tap(placed, "返回");
        main = (SelrorixActivity) Host.run(placed, SelrorixActivity.class, 5000);

        // Back on tab 0, 我的预约 switches the same main activity to the TAG_APPOINTMENTS tab rather
        // than opening another activity, as the tag check shows.
        Host.tab(main, 0);
        Host.tap(main, "我的预约");
        Host.runUntil(main, a -> Host.texts(a).contains(SERVICE), 5000);
        assertEquals("TAG_APPOINTMENTS", ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        List<String> texts = Host.texts(main);
        // 等待服务(1) counts the one waiting appointment, and 待定 is its time not yet set.
        assertTrue(texts.toString(), texts.contains("等待服务(1)") && texts.contains("待定"));

        Host.tap(main, SERVICE);
        Activity detail = Host.runUntil(main, a -> a instanceof AppointmentDetailActivity && Host.texts(a).contains("改约"), 5000);
        // The date-time row leads to SelectDayAndTimeActivity, which is returned here and used for
        // the pick.
        Activity picker = Host.tapUntil(detail, R.id.date_time_container, SelectDayAndTimeActivity.class);
        Host.pick((AdapterView<?>) picker.findViewById(R.id.start_time), "18:00");
        Host.tap(picker, "确定");
        Host.runUntil(picker, a -> Host.dialogShows("设置成功"), 5000);
        Host.tapDialog("好的");
        detail = Host.run(picker, AppointmentDetailActivity.class, 5000);
        // The row's second text is the new time, and it is kept so the same string can be looked
        // for on the list.
        String time = Host.texts(detail.findViewById(R.id.date_time_container)).get(1);
        assertTrue(time, time.endsWith("18:00"));
        Host.tap(detail, "返回");
        // The list is waited on until it shows that time and no 待定, since the earlier entry can
        // still be shown when the detail closes.
        main = (SelrorixActivity) Host.runUntil(detail, a -> Host.texts(a).contains(time) && !Host.texts(a).contains("待定"), 5000);
        assertTrue(Host.texts(main).toString(), Host.texts(main).contains(time) && !Host.texts(main).contains("待定"));

        // Tab 4 is shown and then tab 1, the appointments list, before the detail is opened a
        // second time.
        Host.tab(main, 4);
        Host.tab(main, 1);
        Host.tap(main, SERVICE);
        detail = Host.runUntil(main, a -> a instanceof AppointmentDetailActivity && Host.texts(a).contains("取消预约"), 5000);
        Host.tap(detail, "取消预约");
        // 同意 confirms the cancel in a dialog, a later dialog with 成功取消 reports the result, and 好的
        // closes it.
        Host.tapDialog("同意");
        Host.runUntil(detail, a -> Host.dialogShows("成功取消"), 5000);
        Host.tapDialog("好的");
        // The wait ends on the main activity once SERVICE is gone, so the final check reads the
        // list after the cancel.
        main = (SelrorixActivity) Host.runUntil(detail, a -> a instanceof SelrorixActivity && !Host.texts(a).contains(SERVICE), 5000);
        texts = Host.texts(main);
        assertFalse(texts.toString(), texts.contains(SERVICE));
    }
}
