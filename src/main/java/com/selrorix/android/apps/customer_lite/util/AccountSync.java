/*
 * Static helper that asks MyApplication to fetch the user info again; any context works because it
 * goes through the application context.
 */
package com.selrorix.android.apps.customer_lite.util;

import android.content.Context;

import com.selrorix.android.apps.customer_lite.MyApplication;

/**
 * Fetches the signed-in account again after something changed it (balance, coins, passphrase).
 */
public final class AccountSync {

    private AccountSync() {
    }

    public static void refresh(Context context) {
        ((MyApplication) context.getApplicationContext()).fetchUserInfo();
    }
}
