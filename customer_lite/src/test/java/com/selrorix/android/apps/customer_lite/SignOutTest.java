/*
 * Signs in, taps 退出登录 and confirms with the dialog's positive button. It then waits until the
 * server no longer accepts the session token. Last, it checks that the main screen offers 点击登录
 * instead of 退出登录.
 */
package com.selrorix.android.apps.customer_lite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;
import com.selrorix.android.platform.session.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * 退出登录, confirmed with 继续: the mine tab asks to sign in again and the session ends on the server too.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class SignOutTest {

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stopServer() {
        Host.stopServer();
    }

    @Test
    public void signOutEndsTheSessionOnTheServer() {
        SelrorixActivity main = Host.signIn(Host.main(), "13912340004");
        // The token is read before signing out because the later server checks need the value this
        // session held.
        String token = SessionManager.getInstance().getSession().getToken();
        assertTrue(Host.server.isSignedIn(token));

        Host.tap(main, "退出登录");
        ((AlertDialog) Host.shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait polls the server rather than the screen, since the session ending there is what
        // this test proves.
        Host.runUntil(main, a -> !Host.server.isSignedIn(token), 5000);
        assertFalse(Host.server.isSignedIn(token));
        assertTrue(Host.texts(main).contains("点击登录"));
        assertFalse(Host.texts(main).contains("退出登录"));
    }
}
