/*
 * A new account's coupon list starts with one entry, 新人礼券. An unknown code brings a dialog whose
 * first text is the server's reason, and the count stays at 1. welcome20 then adds a ¥20 coupon,
 * raising the count to 2 and clearing the code field.
 */
package com.selrorix.android.apps.customer_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.selrorix.android.apps.customer_lite.ui.phone.CouponsActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * 代金券 of a new account: its welcome coupon is listed; a claim code adds the coupon it gives to the list; an
 * unknown code is refused with the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class CouponsTest {

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stopServer() {
        Host.stopServer();
    }

    @Test
    public void claimCodeAddsItsCouponWrongCodeIsRefused() {
        SelrorixActivity main = Host.signIn(Host.main(), "13912340006");
        Host.tap(main, "代金券");
        Activity coupons = Host.runUntil(main, a -> a instanceof CouponsActivity && Host.texts(a).contains("新人礼券"), 5000);
        // The same ListView is held for the whole test, so its count is compared after each claim.
        ListView list = (ListView) coupons.findViewById(android.R.id.list);
        assertEquals(1, list.getCount());
        EditText code = (EditText) coupons.findViewById(R.id.claim_code);

        code.setText("NOSUCHCODE");
        Host.tap(coupons, "兑换");
        // shownDialog becomes non-null once the refusal appears, and the first text of its decor
        // view is the message.
        Host.runUntil(coupons, a -> Host.shownDialog() != null, 5000);
        assertEquals("兑换码无效", Host.texts(Host.shownDialog().getWindow().getDecorView()).get(0));
        Host.tapDialog("好的");
        // After the dialog closes the list still has one entry, so a refused code adds nothing.
        assertEquals(1, list.getCount());

        code.setText("welcome20");
        Host.tap(coupons, "兑换");
        Host.runUntil(coupons, a -> list.getCount() == 2, 5000);
        assertEquals(2, list.getCount());
        assertTrue(Host.texts(coupons).contains("¥20"));
        // The field is emptied after a successful claim.
        assertEquals("", code.getText().toString());
    }
}
