/*
 * Card activity base whose authorized flag mirrors the preference manager's login state. The flag
 * is read in onCreate after the fragment manager is set, and updateAuthorized can refresh it
 * later.
 */
package com.selrorix.android.apps.customer_lite.ui;

import android.os.Bundle;

import com.selrorix.android.apps.customer_lite.MyApplication;

public abstract class BaseCardFragmentAuthorizedActivity extends BaseCardFragmentActivity {
    public boolean authorized = false;

    public final void updateAuthorized() {
        if (((MyApplication) getApplicationContext()).getPreferenceManager().isLoggedIn()) {
            authorized = true;
            return;
        }
        authorized = false;
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        updateAuthorized();
    }
}
