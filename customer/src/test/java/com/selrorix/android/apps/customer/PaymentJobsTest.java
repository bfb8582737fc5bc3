package com.selrorix.android.apps.customer;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.cyvarex.kerkee.browser.KCJSBridge;
import com.selrorix.android.apps.customer.activity.CHomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Paying through the outside payment SDKs: WeChat at the cashier, UnionPay from the top-up tab's page. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.startServer();
    }

    @After
    public void tearDown() {
        Host.stopServer();
    }

    /** A request the top-up page makes to the backend itself, with the session the app loaded it with. */
    private static JSONObject page(WebView web, String path) throws Exception {
        String token = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("_pre_auth_token");
        try (InputStream in = new URL(Host.server.getBaseUrl() + path + "&_pre_auth_token=" + token).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    @Test
    public void topUpPagesUnionPayCancelReachesThePagesCallback() throws Exception {
        CHomeActivity main = Host.signIn(Host.laterStart(), "13800138000");
        Host.tab(main, 2);
        WebView web = (WebView) main.findViewById(R.id.mWebview);
        String serialNo = page(web, "/v5/cart/add?zipcode=&piId=1088&quantity=1&topup_amount=100").getString("serialNo");
        String payNo = page(web, "/v5/cart/submit?flag=3&serialNo=" + serialNo).getString("pay_no");
        JSONObject info = new JSONObject().put("event", "TOPUP").put("pay_no", payNo).put("payment_method", "4")
                .put("token", Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("_pre_auth_token"));

        ((KCJSBridge.JSEntry) shadowOf(web).getJavascriptInterface("kerkee"))
                .callNative("LUnionPay", "initiatePay", new JSONObject().put("callbackId", "7").put("info", info.toString()).toString());
        Activity back = Host.runUntil(main, a -> a == main && shadowOf(web).getLastEvaluatedJavascript() != null, 5000);
        assertEquals(main, back);
        assertEquals("if(window.kerkeeCallback)kerkeeCallback(\"7\",{\"code\":0,\"msg\":\"支付取消\"});", shadowOf(web).getLastEvaluatedJavascript());
    }
}
