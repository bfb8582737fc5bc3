// Stand-in for the Qiyu customer-service SDK: its login retry (kept beside LoginManager, whose package fields it uses).
package com.qiyukf.unicorn.session;

import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.preference.UnicornPreferences;

/**
 * Asks again for an account after a failed login; each retry waits longer (LoginTask and
 * StatusObserver multiply retryCount by ten seconds).
 */
final class RetryLoginRunnable implements Runnable {

    final LoginManager owner;

    RetryLoginRunnable(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.retryCount++;
        owner.requestUnicornAccount(UnicornCore.getContext(), UnicornPreferences.getString("YSF_APP_KEY"));
    }
}
