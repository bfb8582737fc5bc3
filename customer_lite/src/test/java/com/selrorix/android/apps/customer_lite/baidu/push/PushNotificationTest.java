/*
 * Feeds push messages to the app as broadcasts with the push service's MESSAGE action and reads
 * the results from the notification manager's shadow. With the main screen in front, neither a
 * message nor a notification tap leaves a notification. After Host.home, the same message makes
 * one, whose saved intent starts LiteAppActivity with the message. A CHECKOUT command then reaches
 * the shell's page as evaluated JavaScript. Calling the page's kerkee bridge with that command
 * must post a second notification, whose intent opens CheckoutActivity with the bill's order id,
 * title and amount.
 */
package com.selrorix.android.apps.customer_lite.baidu.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyvarex.kerkee.browser.KCJSBridge;
import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer_lite.FrameworkTabs;
import com.selrorix.android.apps.customer_lite.Host;
import com.selrorix.android.apps.customer_lite.checkout.model.PaymentAdvice;
import com.selrorix.android.apps.customer_lite.ui.phone.CheckoutActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.LiteAppActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.LiteAppShellFragment;
import com.selrorix.android.apps.customer_lite.util.CheckoutIntentParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/**
 * A push message or a notification tap while the main screen is in front (no shell made yet) changes nothing there; one the push service
 * broadcasts while the app is in the background becomes a notification whose tap
 * opens the hybrid shell (LiteAppActivity) with the message. With the shell in front, the next message goes to its
 * page; the page hands its CHECKOUT command to the bridge object lairenwap, whose handler notifies the bill, and
 * that notification's tap opens the checkout screen with the bill.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class PushNotificationTest {

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stopServer() {
        Host.stopServer();
    }

    // push addresses the broadcast to this app's package only and runs the main looper so the
    // receiver handles it. It returns every notification posted so far, not only a new one.
    private static List<Notification> push(Application app, String message) {
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app.getPackageName())
                .putExtra("message", message));
        // Idling the main looper runs the queued receiver work before the notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        return notifications(app);
    }

    private static List<Notification> notifications(Application app) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void backgroundPushOpensTheShellWhosePageCommandNotifiesTheBill() throws Exception {
        Activity screen = Host.main();
        Application app = RuntimeEnvironment.getApplication();
        String message = "{\"data\":{\"msg\":\"您有一张账单待支付\"}}";
        // No notification is made while the main screen is in front.
        assertEquals(0, push(app, message).size());
        // A notification tapped with no shell made goes nowhere.
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.notification.CLICK").setPackage(app.getPackageName())
                .putExtra("description", message));
        shadowOf(Looper.getMainLooper()).idle();
        // Host.home puts the app in the background, so the next push must become a notification.
        Host.home();

        List<Notification> notifications = push(app, message);
        assertEquals(1, notifications.size());
        // The notification text is the msg field inside the message's data object.
        assertEquals("您有一张账单待支付", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The pending intent's saved intent is started directly, as tapping the notification would
        // start it.
        screen = Host.start(shadowOf(notifications.get(0).contentIntent).getSavedIntent());
        assertTrue(screen instanceof LiteAppActivity);
        assertEquals(message, screen.getIntent().getStringExtra("message"));

        // The bill holds order_id 42, title T-20 and amount 88.5, which the checkout screen's
        // intent must carry at the end.
        JSONObject bill = new JSONObject().put("msg", "T-20待支付").put("title", "T-20").put("order_id", 42).put("amount", 88.5);
        JSONObject command = new JSONObject().put("action", "CHECKOUT").put("data", bill);
        // The count stays 1: with the shell in front, the command goes to its page instead of
        // becoming a notification.
        assertEquals(1, push(app, command.toString()).size());
        // The page comes from the shell fragment's static instance, which exists now that
        // LiteAppActivity has started.
        KCWebView page = LiteAppShellFragment.getInstance().browser.getWebView();
        // The evaluated script passes the command JSON, after a space, as the argument of
        // handleReceivedPushCommand.
        assertEquals("selrorix.wap.handleReceivedPushCommand( " + command + ")", shadowOf(page).getLastEvaluatedJavascript());

        ((KCJSBridge.JSEntry) shadowOf(page).getJavascriptInterface("kerkee")).callNative("lairenwap",
                "handleReceivedPushCommand", new JSONObject().put("info", command.toString()).toString());
        // The bridge call hands the command to the lairenwap handler under info. Its notification
        // is awaited rather than read at once.
        Host.runUntil(screen, a -> notifications(app).size() == 2, 5000);
        // Index 1 is the bill's notification, while index 0 is still the first message's.
        Notification checkout = notifications(app).get(1);
        screen = Host.start(shadowOf(checkout.contentIntent).getSavedIntent());
        assertTrue(screen instanceof CheckoutActivity);
        // CheckoutIntentParser reads the PaymentAdvice back from the started intent, so the check
        // covers what the checkout screen receives.
        PaymentAdvice advice = CheckoutIntentParser.parse(screen.getIntent());
        assertEquals(42, advice.orderId);
        assertEquals("T-20", advice.title);
        // amount is a float, so 88.5 is compared within 0.001.
        assertEquals(88.5f, advice.amount, 0.001f);
    }
}
