/*
 * Activity base whose authorized flag mirrors the login state held by the application's preference
 * manager. The flag is read in onCreate, and subclasses call updateAuthorized to refresh it, for
 * example after a login.
 */
package com.selrorix.android.apps.customer_lite.ui;

import android.os.Bundle;

import com.selrorix.android.apps.customer_lite.MyApplication;

public abstract class BaseAuthorizedActivity extends BaseFragmentActivity {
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
