/*
 * Drives the signed-in app through Robolectric with the Host helpers to check what the server's
 * answer to a WeChat share brings on screen. Before each test a new BackendServer starts and
 * ApiUrls points at it, and after it the server stops, so each test begins with a fresh server.
 * Host.main starts from the launcher through the tour, and Host.signIn signs in with the SMS code
 * that server issued. Each test signs in with its own mobile.
 */
package com.selrorix.android.apps.customer_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.selrorix.android.apps.customer_lite.ui.phone.ActivitiesActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.ShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing signed in, from the share tab or from 活动's share screen: a share to WeChat (the share SDK's stand-in
 * completes it) is reported and the first one brings the reward coupon's dialog; a second share is thanked without
 * a coupon. A placed order's share, made after its screen was made again, is thanked too.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class ShareRewardTest {

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    // Besides stopping the server, this clears LocalBroadcastManager's static instance, so
    // receivers registered in one test do not hear the next test's broadcasts.
    @After
    public void stopServer() {
        Host.stopServer();
    }

    @Test
    public void firstShareGivesTheRewardCoupon() {
        SelrorixActivity main = Host.signIn(Host.main(), "13912340002");
        // Index 3 in the main screen's bottom tab order (0 home ... 4 mine) is the share tab.
        Host.tab(main, 3);
        Host.tap(main, "微信好友");
        // Waits up to five real seconds for any showing dialog; the reward text is then read as
        // the first text shown in that dialog's window.
        Host.runUntil(main, a -> Host.shownDialog() != null, 5000);
        Dialog reward = Host.shownDialog();
        assertEquals("感谢分享！送您 10 元代金券", Host.texts(reward.getWindow().getDecorView()).get(0));
        // Dismissed so the assertNull below can only see a dialog that the second share itself
        // brings.
        reward.dismiss();

        Host.tap(main, "微信好友");
        Host.runUntil(main, a -> "感谢分享！".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("感谢分享！", ShadowToast.getTextOfLatestToast());
        assertNull(Host.shownDialog());
    }

    @Test
    public void placedOrderSharedAfterTheScreenIsMadeAgainGivesItsCoupon() {
        Host.book(Host.signIn(Host.main(), "13912340008"), "日常保洁", "2");
        // book returns the placed-order screen; recreate rebuilds it as after a configuration
        // change, and the share is made on the new instance.
        Activity placed = Host.recreate();
        Host.tap(placed, "微信朋友圈");
        Host.runUntil(placed, a -> Host.dialogShows("感谢分享！"), 5000);
        assertTrue(Host.dialogShows("感谢分享！"));
        assertTrue(placed.findViewById(R.id.share_methods).isEnabled());
    }

    @Test
    public void activitiesShareGivesTheRewardCoupon() {
        SelrorixActivity main = Host.signIn(Host.main(), "13912340007");
        Host.tab(main, 0);
        main.findViewById(R.id.action_activities).performClick();
        Activity activities = Host.run(main, ActivitiesActivity.class, 5000);
        Host.tap(activities, "分享有礼");
        Activity share = Host.run(activities, ShareActivity.class, 5000);
        Host.tap(share, "微信好友");
        Host.runUntil(share, a -> Host.shownDialog() != null, 5000);
        assertEquals("感谢分享！送您 10 元代金券", Host.texts(Host.shownDialog().getWindow().getDecorView()).get(0));
    }
}
