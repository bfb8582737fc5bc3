/*
 * Marks a URI with the no_notify parameter and tests for that mark.
 */
package com.selrorix.android.apps.customer_lite.provider;

import android.net.Uri;

/**
 * Whether the provider tells observers of a change: a writer that makes many changes in a row
 * (the sync service) marks its URIs with the query parameter {@link #PARAM_NO_NOTIFY} and notifies
 * once at the end.
 */
public final class ChangeNotifier {

    public static final String PARAM_NO_NOTIFY = "no_notify";

    private ChangeNotifier() {
    }

    public static boolean shouldSkipNotification(Uri uri) {
        // An absent parameter means notify; Uri reads "false" and "0" as false and any other value
        // as true.
        return uri.getBooleanQueryParameter(PARAM_NO_NOTIFY, false);
    }

    public static Uri withoutNotification(Uri uri) {
        // Appends the parameter again on every call.
        return uri.buildUpon().appendQueryParameter(PARAM_NO_NOTIFY, "true").build();
    }
}
