/*
 * Signs in, signs out from the mine tab with 退出登录 and 继续, then signs in again with the same
 * number. It then checks that the mine tab lists every row in ACCOUNT_ROWS.
 */
package com.selrorix.android.apps.customer_lite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.List;

/** Signing in, 退出登录 and signing in again: the mine tab shows the account rows again. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class SignInAgainTest {

    // These are the rows the mine tab must show when signed in. containsAll ignores their order
    // and any other texts on the screen.
    private static final List<String> ACCOUNT_ROWS = Arrays.asList("余额", "代金券", "我的评价", "支付密码", "意见反馈", "退出登录");

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stopServer() {
        Host.stopServer();
    }

    @Test
    public void mineTabShowsTheAccountRowsAfterSigningInAgain() {
        SelrorixActivity main = Host.signIn(Host.main(), "13800000016");
        Host.tab(main, 4);
        Host.tap(main, "退出登录");
        Host.tapDialog("继续");
        // There is no condition here, so the sign-out gets 200 ms before the test checks that 余额
        // has left the tab.
        Host.runUntil(main, null, 200);
        assertFalse(Host.texts(main).contains("余额"));

        // signIn starts from the main activity left after signing out, so the second sign-in runs
        // on the same screen.
        main = Host.signIn(main, "13800000016");
        Host.tab(main, 4);

        assertTrue(Host.texts(main).containsAll(ACCOUNT_ROWS));
    }
}
