/*
 * Add-and-hide card activity base that records in onCreate whether the preference manager reports
 * a logged-in user. The flag is private and nothing here refreshes it.
 */
package com.selrorix.android.apps.customer_lite.ui;

import android.os.Bundle;

import com.selrorix.android.apps.customer_lite.MyApplication;

public abstract class BaseCardWithoutStackFragmentAuthorizedActivity extends BaseCardWithoutStackFragmentActivity {
    private boolean authorized = false;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        if (((MyApplication) getApplicationContext()).getPreferenceManager().isLoggedIn()) {
            authorized = true;
            return;
        }
        authorized = false;
    }
}
