/*
 * Signs in from the two places that send a signed-out user to LoginActivity: the orders tab by SMS
 * code, and the mine tab's user row by password. The server exposes the image code and the SMS
 * code it issued, so the test reads both from Host.server. Success is checked in AppPrefs and in
 * the mine tab's phone text, read through phoneShown(). The second test ends by signing out from
 * SettingActivity.
 */
package com.selrorix.android.apps.customer;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.selrorix.android.apps.customer.activity.CHomeActivity;
import com.selrorix.android.apps.customer.login.activity.LoginActivity;
import com.selrorix.android.apps.customer.login.activity.RigistSuccessActivity;
import com.selrorix.android.apps.customer.mine.activity.SettingActivity;
import com.selrorix.android.apps.customer.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Signing in (SMS code, password) from the tabs that ask for it, the profile the mine tab then shows, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /**
     * Used only on the SMS path, where its sign-in opens RigistSuccessActivity.
     */
    private static final String NEW_MOBILE = "13900139000";

    @Before
    public void setUp() throws Exception {
        Host.startServer();
    }

    @After
    public void tearDown() {
        Host.stopServer();
    }

    @Test
    public void ordersTabSendsASignedOutUserToSmsSignInAndAFirstSignInIsWelcomedThenShownOnTheMineTab() {
        CHomeActivity main = Host.laterStart();
        Host.tab(main, 1);
        Activity login = Host.run(main, LoginActivity.class, 3000);
        assertTrue(login instanceof LoginActivity);
        // The image code must have been issued before a send can use it.
        login = Host.runUntil(login, a -> Host.server.getLastCaptchaCode() != null, 5000);

        fill(login, R.id.editText_input_phone, NEW_MOBILE);
        // R.id.editText_input_password takes the image code on this screen. A wrong code is
        // refused with a toast, and no SMS code is issued for the number.
        fill(login, R.id.editText_input_password, "wrong");
        login.findViewById(R.id.textView_sendcode).performClick();
        Host.runUntil(login, a -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("图片验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(Host.server.getIssuedSmsCode(NEW_MOBILE));

        fill(login, R.id.editText_input_password, Host.server.getLastCaptchaCode());
        login.findViewById(R.id.textView_sendcode).performClick();
        // Waits for both the issued code and the shown R.id.linear_time_phone row before the code
        // is entered.
        Host.runUntil(login, a -> Host.server.getIssuedSmsCode(NEW_MOBILE) != null && a.findViewById(R.id.linear_time_phone).isShown(), 5000);
        fill(login, R.id.editText_input_code, Host.server.getIssuedSmsCode(NEW_MOBILE));
        login.findViewById(R.id.tv_login).performClick();
        Activity welcome = Host.run(login, RigistSuccessActivity.class, 5000);
        assertTrue(welcome instanceof RigistSuccessActivity);
        // The user is already signed in on the welcome screen, before the main screen is back.
        assertTrue(AppPrefs.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn(false));

        welcome.findViewById(R.id.ll_goto_see).performClick();
        main = (CHomeActivity) Host.run(welcome, CHomeActivity.class, 3000);
        // Tab 3 must show the signed-in number in R.id.tv_login_phone.
        Host.tab(main, 3);
        main = (CHomeActivity) Host.runUntil(main, a -> NEW_MOBILE.equals(phoneShown(a)), 5000);
        assertEquals(NEW_MOBILE, phoneShown(main));
    }

    @Test
    public void passwordSignInShowsTheProfileOnTheMineTabUntilSignOut() {
        CHomeActivity main = Host.laterStart();
        Host.tab(main, 3);
        main.findViewById(R.id.rl_login_user_info).performClick();
        Activity login = Host.run(main, LoginActivity.class, 3000);
        login.findViewById(R.id.radio_account_login).performClick();
        // The account fields appear only after the password radio is chosen, so the wait checks
        // that the field exists and is shown.
        login = Host.runUntil(login, a -> a.findViewById(R.id.et_account_phone) != null && a.findViewById(R.id.et_account_phone).isShown(), 3000);
        fill(login, R.id.et_account_phone, "13800138000");
        fill(login, R.id.et_account_password, "wrong");
        // A wrong password is refused with a toast, and the login screen stays.
        login.findViewById(R.id.tv_account_login).performClick();
        Host.runUntil(login, a -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());

        fill(login, R.id.et_account_password, "selrorix123");
        login.findViewById(R.id.tv_account_login).performClick();
        // The correct password returns straight to CHomeActivity with the number shown.
        main = (CHomeActivity) Host.runUntil(login, a -> a instanceof CHomeActivity && "13800138000".equals(phoneShown(a)), 5000);
        assertEquals("13800138000", phoneShown(main));

        main.findViewById(R.id.item_setting).performClick();
        Activity settings = Host.run(main, SettingActivity.class, 3000);
        // Sign-out needs the dialog's confirm. Afterwards the signed-out name row shows, AppPrefs
        // reports signed out, and the number is hidden.
        settings.findViewById(R.id.ll_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        main = (CHomeActivity) Host.runUntil(settings, a -> a instanceof CHomeActivity && a.findViewById(R.id.user_name_unlogin).isShown(), 5000);
        assertFalse(AppPrefs.getInstance(main).isLoggedIn(false));
        assertFalse(main.findViewById(R.id.tv_login_phone).isShown());
    }

    private static String phoneShown(Activity main) {
        TextView phone = (TextView) main.findViewById(R.id.tv_login_phone);
        // Null when the view is hidden, so a wait on it cannot match a number left in a hidden
        // view.
        return phone.isShown() ? phone.getText().toString() : null;
    }

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
