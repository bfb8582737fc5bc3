/*
 * Fetches a visitor account for the app key, passing the previously stored token, then logs in
 * with it. A missing result or missing login info schedules a retry through LoginManager.
 * Otherwise the credentials and "YSF_EXCHANGES" are saved, and NimUIKit.account is published.
 * Login then starts with a LoginCallback, and the pending login flag is cleared.
 */
package com.qiyukf.unicorn.session;

import android.content.Context;

import com.qiyukf.nim.uikit.NimUIKit;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.auth.AuthService;
import com.qiyukf.unicorn.preference.UnicornPreferences;
import com.qiyukf.unicorn.support.LoginHelper;

final class LoginTask extends com.qiyukf.unicorn.task.BaseAsyncTask {

    final LoginManager owner;
    final String appKey;

    LoginTask(LoginManager owner, Context context, String tag, String appKey) {
        super(context, tag);
        this.owner = owner;
        this.appKey = appKey;
    }

    @Override
    protected final Object doInBackground() {
        String oldToken = UnicornPreferences.getOldToken();
        return AccountRequest.fetch(appKey, oldToken);
    }

    @Override
    protected final void onPostExecute(Object result) {
        LoginResult loginResponse = (LoginResult) result;
        if (loginResponse == null || loginResponse.loginInfo == null) {
            // The delay scales with retryCount: at 1 this waits 10000 ms, and at 0 the retry is
            // posted with no delay.
            owner.retryLoginDelayed(owner.retryCount * 10 * 1000);
        } else {
            LoginManager.saveLoginInfo(loginResponse.loginInfo);
            UnicornPreferences.putString("YSF_EXCHANGES", loginResponse.exchanges);
            NimUIKit.account = loginResponse.loginInfo.getAccount();

            NIMClient.getService(AuthService.class).login(loginResponse.loginInfo).setCallback(new LoginCallback(this));
            NIMClient.getService(AuthService.class).changeSaverMode(0);
            LoginHelper.setPending(false);
        }
    }
}
