/*
 * Drives the payment passphrase screen from a signed-in main activity, against the server Host
 * starts before each test and stops after it. It first enters two different passphrases. It
 * expects the confirm field to carry an error and no dialog to appear. Then it corrects only the
 * confirmation and waits for the success dialog and for the active order's hasPayPassphrase flag
 * to turn true.
 */
package com.selrorix.android.apps.customer_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.selrorix.android.apps.customer_lite.ui.account.phone.SetupPaymentPassphraseActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * 支付密码: two passphrases that differ are refused on the screen; the same one typed twice is set on the server,
 * and the account then has a payment passphrase.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class PaymentPassphraseTest {

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stopServer() {
        Host.stopServer();
    }

    @Test
    public void passphraseTypedTwiceIsSet() {
        // The assertion just below requires this account to start with no payment passphrase, so
        // the later true value can only come from this run.
        SelrorixActivity main = Host.signIn(Host.main(), "13912340005");
        MyApplication app = (MyApplication) main.getApplicationContext();
        assertFalse(app.getActiveOrder().hasPayPassphrase);
        Host.tap(main, "支付密码");
        Activity setup = Host.run(main, SetupPaymentPassphraseActivity.class, 5000);
        EditText confirm = (EditText) setup.findViewById(R.id.confirm_password);

        ((EditText) setup.findViewById(R.id.password)).setText("135790");
        confirm.setText("135791");
        Host.tap(setup, "完成");
        // There is no condition to wait for, so this only gives the screen 500 ms to react before
        // the error text and the absence of a dialog are checked.
        Host.runUntil(setup, null, 500);
        assertEquals("两次输入不一致", String.valueOf(confirm.getError()));
        assertNull(Host.shownDialog());

        // Only the confirmation changes, and the first field still holds 135790, so the two now
        // match.
        confirm.setText("135790");
        Host.tap(setup, "完成");
        Host.runUntil(setup, a -> Host.shownDialog() != null, 5000);
        assertEquals("支付密码设置成功", Host.texts(Host.shownDialog().getWindow().getDecorView()).get(0));
        // The success dialog alone does not show that the account changed, so the test also waits
        // for hasPayPassphrase on the application's active order.
        Host.runUntil(setup, a -> app.getActiveOrder().hasPayPassphrase, 5000);
        assertTrue(app.getActiveOrder().hasPayPassphrase);
    }
}
