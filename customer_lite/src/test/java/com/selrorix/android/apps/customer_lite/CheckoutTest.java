package com.selrorix.android.apps.customer_lite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.cyvarex.kerkee.browser.KCJSBridge;
import com.selrorix.android.apps.customer_lite.ui.account.phone.BillingHistoryActivity;
import com.selrorix.android.apps.customer_lite.ui.account.phone.SetupPaymentPassphraseActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.CheckoutActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.LiteAppActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.LiteAppShellFragment;
import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Paying a provider's bill: the CHECKOUT push the app's page receives goes through the bridge (lairenwap) to
 * BPMIntentService, whose notification opens the checkout screen. Alipay answers cancelled: the bill stays to pay
 * and the pay button can be used again; the balance then pays it (the passphrase asked) and the balance drops.
 * 余额 then lists the payment as money going out, before the account's earlier payments, beside the balance left.
 * An account with enough balance but no passphrase sets one up from the checkout's balance row.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class CheckoutTest {

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stopServer() {
        Host.stopServer();
    }

    @Test
    public void balanceWithoutAPassphraseSetsOneUpFromTheCheckout() throws Exception {
        Activity checkout = checkout(Host.signIn(Host.main(), "13700137001"));
        Host.tap(checkout, "设置支付密码");
        Activity setup = Host.run(checkout, SetupPaymentPassphraseActivity.class, 5000);
        ((EditText) setup.findViewById(R.id.password)).setText("135790");
        ((EditText) setup.findViewById(R.id.confirm_password)).setText("135790");
        Host.tap(setup, "完成");
        Host.runUntil(setup, a -> Host.dialogShows("支付密码设置成功"), 5000);
        Host.tapDialog("好的");
        checkout = Host.run(setup, CheckoutActivity.class, 5000);
        assertFalse(Host.texts(checkout).contains("设置支付密码"));
    }

    /** Books a visit; the provider's bill for it, pushed to the app's page, opens the checkout screen. */
    private static Activity checkout(SelrorixActivity main) throws Exception {
        Activity placed = Host.book(main, "日常保洁", "2");
        String push = Host.server.bill(placed.getIntent().getStringExtra("NUMBER"));
        Host.tap(placed, "返回");
        Host.run(placed, SelrorixActivity.class, 5000);

        // The push's notification opens the app's page, which hands the command to the bridge.
        Intent notified = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(main, LiteAppActivity.class)).putExtra("message", push);
        Activity shell = Host.start(notified);
        KCJSBridge.JSEntry kerkee = (KCJSBridge.JSEntry) shadowOf(LiteAppShellFragment.getInstance().browser.getWebView())
                .getJavascriptInterface(KCJSBridge.JS_NAME);
        kerkee.callNative("lairenwap", "handleReceivedPushCommand", new JSONObject().put("info", push).toString());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Host.runUntil(shell, a -> shadowOf(notifications).getAllNotifications().size() == 1, 5000);
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        return Host.runUntil(shell, a -> a instanceof CheckoutActivity && Host.texts(a).contains("支付宝支付"), 5000);
    }

    @Test
    public void billFromAPushIsPaidByBalanceAfterAlipayIsCancelledAndListedInTheBalanceHistory() throws Exception {
        SelrorixActivity main = Host.signIn(Host.main(), "13800138000");
        Activity checkout = checkout(main);
        assertTrue(Host.texts(checkout).toString(), Host.texts(checkout).contains("70.00 元"));

        Host.tap(checkout, "支付宝支付");
        Host.tap(checkout, "付款");
        assertFalse(checkout.findViewById(R.id.action).isClickable());
        Host.runUntil(checkout, a -> a.findViewById(R.id.action).isClickable(), 5000);
        assertTrue(checkout.findViewById(R.id.action).isClickable());

        Host.tap(checkout, "账户余额：¥128.50");
        Host.tap(checkout, "继续");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.password)).setText("246810");
        Host.tapDialog("确认支付");
        Host.runUntil(checkout, a -> Host.dialogShows("预约成功"), 5000);
        Host.tapDialog("好的");
        checkout = Host.runUntil(checkout, a -> Host.texts(a).contains("账户余额：¥58.50"), 5000);
        assertTrue(Host.texts(checkout).toString(), Host.texts(checkout).contains("账户余额：¥58.50"));

        checkout.finish();
        Host.run(checkout, LiteAppActivity.class, 5000).finish();
        main = (SelrorixActivity) Host.run(checkout, SelrorixActivity.class, 5000);
        // The history shows the balance of the account the app holds, fetched again after the payment.
        MyApplication app = (MyApplication) main.getApplicationContext();
        Host.runUntil(main, a -> app.getActiveOrder().balance == 58.5, 5000);
        Host.tab(main, 4);
        Host.tap(main, "余额");
        Activity history = Host.runUntil(main, a -> a instanceof BillingHistoryActivity && Host.texts(a).contains("-70.00"), 5000);
        List<String> texts = Host.texts(history);
        assertTrue(texts.toString(), texts.contains("服务费用：日常保洁"));
        assertTrue(texts.toString(), texts.contains("-70.00"));
        assertTrue(texts.toString(), texts.contains("58.50"));
        assertTrue(texts.toString(), texts.indexOf("-70.00") < texts.indexOf("擦玻璃"));
    }
}
