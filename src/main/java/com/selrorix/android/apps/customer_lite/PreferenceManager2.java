/*
 * Wraps the app's default SharedPreferences; initialize must run before edit or isLoggedIn, which
 * otherwise find preferences still null.
 */
package com.selrorix.android.apps.customer_lite;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.selrorix.android.platform.Preferences;
import com.selrorix.android.platform.auth.client.AuthClient;

/**
 * The app preferences: the saved location, the signed-in session and the onboarding flags.
 */
public class PreferenceManager2 implements Preferences {

    private SharedPreferences preferences;

    public final void initialize(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final PreferenceEditor edit() {
        return new PreferenceEditor(preferences.edit());
    }

    /**
     * True while a session token is saved.
     */
    @Override
    public final boolean isLoggedIn() {
        // Logged in means the token stored under AuthClient.PREF_TOKEN is neither missing nor
        // empty; the token is not checked with the server.
        return !TextUtils.isEmpty(preferences.getString(AuthClient.PREF_TOKEN, null));
    }
}
