/*
 * Exercises the top-up tab's page from the app side by calling the WebView client's
 * shouldOverrideUrlLoading with selrorix-pay URLs, as the page's own navigation would. For a first
 * charge, the test waits for the onPayResult call that the tab evaluates on the page, with status
 * CANCELLED. For a second charge, with WXAPIFactory.setPaid(true), the test expects exactly one
 * reload of the page.
 */
package com.selrorix.android.apps.customer_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The top-up tab: the page asks for a WeChat payment of its charge (it loads the pay url, as the page does); the
 * app gets the charge's prepay id from the server and hands it to WeChat, whose stand-in answers cancelled through
 * the app's WXPayEntryActivity; the tab tells the page the payment was cancelled. Paid, the tab asks the server for
 * the charge's status and loads the page again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class TopUpTabTest {

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stopServer() {
        Host.stopServer();
    }

    @Test
    public void cancelledWeChatPaymentIsToldToThePage() {
        SelrorixActivity main = Host.signIn(Host.main(), "13912340003");
        // Tab 2 is the top-up tab, whose new_webview must have loaded the prepaidCards page.
        Host.tab(main, 2);
        WebView page = (WebView) main.findViewById(R.id.new_webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/m/prepaidCards"));

        // true means the client takes over the pay URL instead of letting the WebView load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "selrorix-pay://wechat?order_id=T100&charge_no=CH100"));
        // The expected call carries the order id from the URL, T100, with status CANCELLED and a
        // null code.
        String told = "selrorix.wap.onPayResult({\"order_id\":\"T100\",\"status\":\"CANCELLED\",\"code\":null})";
        Host.runUntil(main, a -> told.equals(shadowOf(page).getLastEvaluatedJavascript()), 5000);
        assertEquals(told, shadowOf(page).getLastEvaluatedJavascript());

        // Paid (the test's own call): the tab asks the server for the charge's status and shows the page again.
        WXAPIFactory.setPaid(true);
        try {
            // The count is taken before this payment so the wait can tell a new reload from any
            // earlier one.
            int reloads = shadowOf(page).getReloadInvocations();
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "selrorix-pay://wechat?order_id=T101&charge_no=CH101");
            Host.runUntil(main, a -> shadowOf(page).getReloadInvocations() > reloads, 5000);
            assertEquals(reloads + 1, shadowOf(page).getReloadInvocations());
        } finally {
            // setPaid is called on the class itself, so it is reset here to leave later payments
            // answered as before.
            WXAPIFactory.setPaid(false);
        }
    }
}
