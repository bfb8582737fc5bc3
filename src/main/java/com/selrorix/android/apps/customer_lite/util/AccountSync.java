package com.selrorix.android.apps.customer_lite.util;

import android.content.Context;

import com.selrorix.android.apps.customer_lite.MyApplication;

/**
 * Fetches the signed-in account again after something changed it (balance, coins, passphrase).
 */
public final class AccountSync {

    private AccountSync() {
    }

    public static void sync(Context context) {
        MyApplication application = (MyApplication) context.getApplicationContext();
        if (application.getPreferenceManager().isLoggedIn()) {
            application.fetchUserInfo();
        }
    }
}
