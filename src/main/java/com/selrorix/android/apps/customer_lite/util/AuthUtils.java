/*
 * Static helpers that add and remove listeners on the application's account tracker, and check
 * that a string is an http or https address. The listener methods cast the application context to
 * MyApplication, so the context must belong to this app, and removal needs the same listener
 * instance that was added.
 */
package com.selrorix.android.apps.customer_lite.util;

import android.content.Context;
import android.text.TextUtils;

import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.platform.auth.core.AccountListener;

/**
 * Registers screens with the account tracker.
 */
public final class AuthUtils {

    private AuthUtils() {
    }

    public static void registerListener(Context context, AccountListener listener) {
        ((MyApplication) context.getApplicationContext()).getTracker().addListener(listener);
    }

    public static void unregisterListener(Context context, AccountListener listener) {
        ((MyApplication) context.getApplicationContext()).getTracker().removeListener(listener);
    }

    /**
     * An http or https address.
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
