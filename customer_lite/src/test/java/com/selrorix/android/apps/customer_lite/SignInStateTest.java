/*
 * Checks two sign-in paths against the application's tracker and preference manager. The SMS test
 * first enters a code that cannot be the issued one. It expects the code field's error while
 * SignInActivity stays in front. It then enters the issued code and expects the tracker to be
 * ENGAGED, the preferences logged in, and the mine tab showing the number and balance. The token
 * test authorizes with a token the server does not know and waits for the tracker's timeout
 * callback. It then checks that nothing was engaged, no active order exists and nothing was saved.
 */
package com.selrorix.android.apps.customer_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.SignInActivity;
import com.selrorix.android.platform.Account;
import com.selrorix.android.platform.auth.core.AccountListener;
import com.selrorix.android.platform.auth.core.AuthState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/**
 * Signing in by SMS from the mine tab: a code the server did not issue is refused on the code step, the issued one
 * engages the account, whose mobile and balance the mine tab then shows; a token the server does not know leaves no
 * account and no saved session.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class SignInStateTest {

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stopServer() {
        Host.stopServer();
    }

    @Test
    public void smsSignInFromTheMineTabEngagesTheAccount() {
        SelrorixActivity main = Host.main();
        Activity signIn = Host.requestCode(main, "13800138000");
        // The server keeps the code it issued for the number, so the test can enter both a wrong
        // one and the right one.
        String issued = Host.server.getIssuedSmsCode("13800138000");

        EditText code = (EditText) signIn.findViewById(R.id.code);
        // This picks a six-digit code that differs from the issued one: 000000, or 111111 when
        // 000000 is the issued code.
        code.setText(issued.equals("000000") ? "111111" : "000000");
        signIn.findViewById(R.id.finish).performClick();
        Host.runUntil(signIn, a -> code.getError() != null, 5000);
        assertEquals("验证码有误", String.valueOf(code.getError()));
        // A 300 ms run with no condition returns the front activity, which must still be
        // SignInActivity after the refused code.
        assertTrue(Host.runUntil(signIn, null, 300) instanceof SignInActivity);

        main = Host.enterCode(signIn, issued);
        MyApplication app = (MyApplication) main.getApplication();
        assertEquals(AuthState.ENGAGED, app.getTracker().getState());
        assertTrue(app.getPreferenceManager().isLoggedIn());
        List<String> texts = Host.texts(main);
        assertTrue(texts.toString(), texts.contains("13800138000"));
        // 128.50 元 is the balance the mine tab must show for this account once it is engaged.
        assertTrue(texts.toString(), texts.contains("128.50 元"));
    }

    @Test
    public void refusedTokenLeavesNoSession() {
        MyApplication app = (MyApplication) Host.launch().getApplication();
        // A one-element array lets the anonymous listener set a flag that the lambda below reads,
        // since captured locals must be effectively final.
        final boolean[] timedOut = {false};
        // Only onAuthorizationTimedOut matters here, so the other callbacks stay empty.
        app.getTracker().addListener(new AccountListener() {
            @Override
            public void onStateChanged(AuthState oldState, AuthState newState) {
            }

            @Override
            public void onAccountUpdated(Account account) {
            }

            @Override
            public void onAuthorizationTimedOut() {
                timedOut[0] = true;
            }
        });
        app.getTracker().authorize("stale-token");
        // The null activity means the wait is tied to no screen. It ends once the timeout callback
        // has set the flag, or at the 5000 ms limit.
        Host.runUntil(null, a -> timedOut[0], 5000);

        // The flag is asserted on its own because runUntil returning does not by itself show that
        // the condition was met.
        assertTrue(timedOut[0]);
        assertEquals(AuthState.NONE, app.getTracker().getState());
        assertNull(app.getActiveOrder());
        assertFalse(app.getPreferenceManager().isLoggedIn());
    }
}
