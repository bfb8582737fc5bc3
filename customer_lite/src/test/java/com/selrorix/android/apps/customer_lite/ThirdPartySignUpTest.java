/*
 * Opens SignInActivity through the mine tab's account_with_sign_in view. It then taps QQ, 微信 and
 * 微博 in turn. For each, it waits for that provider's cancellation toast while the sign-in screen
 * stays in front. Each pair in accounts holds the text to tap and the toast expected for it.
 */
package com.selrorix.android.apps.customer_lite;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing up with QQ, WeChat or Weibo from the sign-in screen: the sign-in SDK's stand-in answers that the user
 * cancelled the authorization, and the user is told so, still on the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class ThirdPartySignUpTest {

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stopServer() {
        Host.stopServer();
    }

    @Test
    public void cancelledAuthorizationIsTold() {
        SelrorixActivity main = Host.main();
        Host.tab(main, 4);
        // Tab 4 must be shown first, since account_with_sign_in is looked up on the main activity
        // after switching to it.
        main.findViewById(R.id.account_with_sign_in).performClick();
        Activity signIn = Host.run(main, SignInActivity.class, 5000);

        // The three toasts differ, which lets each round's wait tell its own toast from the
        // previous provider's.
        String[][] accounts = {{"QQ", "已取消QQ授权"}, {"微信", "已取消微信授权"}, {"微博", "已取消微博授权"}};
        for (String[] account : accounts) {
            Host.tap(signIn, account[0]);
            // The condition checks both the front activity and the toast text, so the wait ends
            // only with the sign-in screen still in front and this provider's message shown.
            Activity screen = Host.runUntil(signIn, a -> a == signIn && account[1].equals(ShadowToast.getTextOfLatestToast()), 3000);
            assertEquals(account[1], ShadowToast.getTextOfLatestToast());
            // runUntil returning signIn itself shows that no other screen was opened.
            assertEquals(signIn, screen);
        }
    }
}
