/*
 * Signs in the seeded account, opens CoinsActivity from 金币 and claims the coins due. Before the
 * claim the screen shows 120 with + 30 and 领取. After it the screen shows 150 (120 + 30) and 今天已领,
 * with no + 30. The app's account record is then waited on until coins is 150, and unclaimedCoins
 * must be 0.
 */
package com.selrorix.android.apps.customer_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrorix.android.apps.customer_lite.ui.account.phone.CoinsActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * 金币 of the seeded account: the coins due show beside the total; 领取 adds them, once (the server's account then
 * holds them and has none left to claim, and the button says so).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class CoinsTest {

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stopServer() {
        Host.stopServer();
    }

    @Test
    public void coinsDueAreClaimedOnce() {
        SelrorixActivity main = Host.signIn(Host.main(), "13800138000");
        Host.tap(main, "金币");
        Activity coins = Host.run(main, CoinsActivity.class, 5000);
        assertTrue(Host.texts(coins).containsAll(java.util.Arrays.asList("120", "+ 30", "领取")));

        Host.tap(coins, "领取");
        coins = Host.runUntil(coins, a -> Host.texts(a).contains("今天已领"), 5000);
        assertTrue(Host.texts(coins).contains("150"));
        assertFalse(Host.texts(coins).contains("+ 30"));
        MyApplication app = (MyApplication) coins.getApplicationContext();
        // The account record can lag the screen, so it is polled until it holds 150 rather than
        // read once.
        Host.runUntil(coins, a -> app.getActiveOrder().coins == 150, 5000);
        assertEquals(0, app.getActiveOrder().unclaimedCoins);
    }
}
