/*
 * Runs payment and booking flows of the customer app under Robolectric against the backend Host
 * starts and stops around each test. The WeChat result depends on the paid flag set on
 * WXAPIFactory; tearDown clears that flag so every test starts unpaid. page lets a test act as the
 * top-up web page: it takes the session token from the WebView's last loaded URL and calls the
 * backend directly to get a cart serial number and a pay number. bookToCashier is shared by the
 * two booking tests and adds a service address only when the account has none.
 */
package com.selrorix.android.apps.customer;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.cyvarex.kerkee.browser.KCJSBridge;
import com.selrorix.android.apps.customer.activity.CHomeActivity;
import com.selrorix.android.apps.customer.bespeak.IMBespeakActivity;
import com.selrorix.android.apps.customer.bespeak.NewBookServiceActivity;
import com.selrorix.android.apps.customer.bespeak.NewCashierActivity;
import com.selrorix.android.apps.customer.login.activity.GuideActivity;
import com.selrorix.android.apps.customer.mine.activity.AddServiceAddressActivity;
import com.selrorix.android.apps.customer.mine.activity.AddressDetailInfoActivity;
import com.selrorix.android.apps.customer.shopcartactivity.activity.OnlineBookingActivity;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Scanner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking on a first start with no city chosen, and paying through the outside SDKs: WeChat at the cashier, UnionPay
 * from the top-up tab's page (which has the location only when the user allows it).
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.startServer();
    }

    @After
    public void tearDown() {
        // A test that set the flag would otherwise leave WeChat paying in the next test.
        WXAPIFactory.setPaid(false);
        Host.stopServer();
    }

    /** A request the top-up page makes to the backend itself, with the session the app loaded it with. */
    private static JSONObject page(WebView web, String path) throws Exception {
        // The top-up page's URL carries the session in its _pre_auth_token query parameter, and
        // requests made as the page reuse that token.
        String token = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("_pre_auth_token");
        // The token is appended with "&", so every path passed in already has a query, for example
        // "/v5/cart/add?zipcode=…".
        try (InputStream in = new URL(Host.server.getBaseUrl() + path + "&_pre_auth_token=" + token).openStream()) {
            // Scanner with the \A delimiter reads the whole response as one token, which is then
            // parsed as a JSON object.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    @Test
    public void topUpPagesUnionPayCancelReachesThePagesCallback() throws Exception {
        CHomeActivity main = Host.signIn(Host.laterStart(), "13800138000");
        Host.tab(main, 2);
        WebView web = (WebView) main.findViewById(R.id.mWebview);
        // A top-up of 100 is put in the cart; the serial number returned is then submitted to get
        // a pay number.
        String serialNo = page(web, "/v5/cart/add?zipcode=&piId=1088&quantity=1&topup_amount=100").getString("serialNo");
        String payNo = page(web, "/v5/cart/submit?flag=3&serialNo=" + serialNo).getString("pay_no");
        // The info object holds the fields the UnionPay call reads, including the same page token.
        JSONObject info = new JSONObject().put("event", "TOPUP").put("pay_no", payNo).put("payment_method", "4")
                .put("token", Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("_pre_auth_token"));

        ((KCJSBridge.JSEntry) shadowOf(web).getJavascriptInterface("kerkee"))
                .callNative("LUnionPay", "initiatePay", new JSONObject().put("callbackId", "7").put("info", info.toString()).toString());
        // The bridge answers by evaluating script in the WebView, so the test waits until main is
        // on top and some script has been evaluated.
        Activity back = Host.runUntil(main, a -> a == main && shadowOf(web).getLastEvaluatedJavascript() != null, 5000);
        assertEquals(main, back);
        // The callback carries the same callbackId "7" that the call passed, with the 支付取消 message
        // for the cancelled payment.
        assertEquals("if(window.kerkeeCallback)kerkeeCallback(\"7\",{\"code\":0,\"msg\":\"支付取消\"});", shadowOf(web).getLastEvaluatedJavascript());

        // The page asks for the location: it has it only once the user allows it.
        boolean[] allowed = {false};
        // A one-element array lets the callback lambda record the answer.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://m.example", (origin, allow, retain) -> allowed[0] = allow);
        // Nothing is granted while the permission dialog is still unanswered.
        assertFalse(allowed[0]);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the dialog's click handling, so the callback records the
        // grant.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(allowed[0]);
    }

    /**
     * From the home tab: 日常保洁 → 立即预约 → 确定, a service address added on the way when there is none (the first
     * nearby place; saved once without the area it asks for), a weekday's 10:00 slot → 立即预约; returns the cashier.
     */
    static Activity bookToCashier(CHomeActivity main) {
        Activity a = OrderSteps.serviceProduct(main);
        Host.tap(a, "立即预约");
        a = Host.run(a, IMBespeakActivity.class, 3000);
        Host.tap(a, "确定");
        // The days and the default address (a tappable row once it has loaded, with an address or without) both show.
        a = Host.runUntil(Host.run(a, NewBookServiceActivity.class, 3000), s -> Host.texts(s).contains("10:00") && OrderSteps.addressRowLoaded(s), 5000);
        if (Host.texts(a).contains("+ 添加服务地址")) {
            Host.tap(a, "+ 添加服务地址");
            // Even on a first start with no city chosen, the nearby list is for 上海市.
            Activity nearby = Host.runUntilShown(Host.run(a, AddServiceAddressActivity.class, 3000), "人民大道120号", 5000);
            assertTrue(Host.texts(nearby).contains("当前城市：上海市"));
            Host.tap(nearby, "人民大道120号");
            Activity detail = Host.run(nearby, AddressDetailInfoActivity.class, 3000);
            OrderSteps.fill(detail, R.id.et_address_detail, "1号楼101室");
            OrderSteps.fill(detail, R.id.et_user_name, "李四");
            OrderSteps.fill(detail, R.id.et_user_phone, "13900139001");
            Host.tap(detail, "保存");
            // The first save omits the house area and is refused with 请填写房屋面积; the save is then
            // repeated with 80.
            assertEquals("请填写房屋面积", ShadowToast.getTextOfLatestToast());
            OrderSteps.fill(detail, R.id.et_house_area, "80");
            Host.tap(detail, "保存");
            a = Host.runUntilShown(Host.run(detail, NewBookServiceActivity.class, 3000), "李四", 5000);
        }
        // The first weekday after today is chosen; for example, starting on a Friday, Saturday and
        // Sunday are skipped and Monday is tapped by its ISO date. This avoids the weekend
        // surcharge prompt that OrderSteps has to confirm.
        LocalDate day = LocalDate.now().plusDays(1);
        while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            day = day.plusDays(1);
        }
        Host.tap(a, day.toString());
        Host.tap(a, "10:00");
        Host.tap(a, "立即预约");
        // The cashier is returned only once the order's service line 标准保洁 3小时 shows.
        return Host.runUntilShown(Host.run(a, NewCashierActivity.class, 3000), "标准保洁 3小时", 5000);
    }

    @Test
    public void firstStartWithNoCityAddsAnAddressAndBooksAService() {
        Activity guide = Host.run(Host.launch(), GuideActivity.class, 3000);
        Host.enterFromGuide(guide);
        // A new number is used, so the account has no address and bookToCashier adds one.
        CHomeActivity main = Host.signIn((CHomeActivity) Host.run(guide, CHomeActivity.class, 3000), "13900139001");
        Activity cashier = bookToCashier(main);
        assertTrue(Host.texts(cashier).containsAll(asList("日常保洁", "标准保洁 3小时", "人民广场 上海市黄浦区1号楼101室", "￥105.00")));
        // No city was picked on this start, so the stored zip code stays empty.
        assertEquals("", AppPrefs.getInstance(cashier).getZipCode());
    }

    @Test
    public void weChatAtTheCashierIsCancelledUnlessPaid() {
        Activity cashier = bookToCashier(Host.signIn(Host.laterStart(), "13800138000"));
        Host.tap(cashier, "去支付");
        Host.tap(cashier, "微信支付");
        Host.tap(cashier, "确认支付");
        // While unpaid, the WeChat attempt ends with the 取消支付 toast, and the cashier stays on top.
        Activity back = Host.runUntil(cashier, a -> "取消支付".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(cashier, Host.run(back, null, 500));

        // With the flag set, the same three taps lead to OnlineBookingActivity showing 支付成功.
        WXAPIFactory.setPaid(true);
        Host.tap(cashier, "去支付");
        Host.tap(cashier, "微信支付");
        Host.tap(cashier, "确认支付");
        Activity done = Host.runUntilShown(Host.run(cashier, OnlineBookingActivity.class, 5000), "支付成功", 3000);
        assertTrue(done instanceof OnlineBookingActivity);
    }
}
