package com.selrorix.android.apps.customer_lite.baidu.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyvarex.kerkee.bridge.KCArgList;
import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.checkout.model.PaymentAdvice;
import com.selrorix.android.apps.customer_lite.kerkee.api.lairenwap;
import com.selrorix.android.apps.customer_lite.util.CheckoutIntentParser;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A push command the page hands to the bridge object lairenwap runs through BPMIntentService to
 * its handler: a CHECKOUT bill becomes a notification whose tap opens the checkout screen with
 * that bill.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PagePushCommandTest {

    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = "{\"responseStatus\":{\"code\":0}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        ApiUrls.setOverride("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        ApiUrls.setOverride(null);
        server.stop(0);
    }

    @Test
    public void checkoutCommandFromThePageNotifiesWithTheBill() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject bill = new JSONObject().put("title", "T-20").put("order_id", 42).put("amount", 88.5);
        JSONObject payload = new JSONObject().put("action", "CHECKOUT").put("data", bill.toString());
        new lairenwap().handleReceivedPushCommand(new KCWebView(app),
                new KCArgList(new JSONObject().put("info", payload.toString())));

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        BPMIntentService service = Robolectric.buildService(BPMIntentService.class, started).create().get();
        service.onHandleIntent(started);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        Intent tap = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(app.getPackageName() + ".ui.phone.CheckoutActivity", tap.getComponent().getClassName());
        PaymentAdvice advice = CheckoutIntentParser.parse(tap);
        assertEquals(42, advice.orderId);
        assertEquals("T-20", advice.title);
        assertEquals(88.5f, advice.amount, 0.001f);
    }
}
