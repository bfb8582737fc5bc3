/*
 * Builds canton URIs and reads a canton id back from one.
 */
package com.selrorix.android.apps.customer_lite.provider;

import android.net.Uri;

/**
 * URIs of the cantons table: cantons, cantons/#.
 */
public final class CantonUris {

    public static final Uri CONTENT_URI = Uri.parse("content://" + ServiceUris.AUTHORITY + "/cantons");

    private CantonUris() {
    }

    public static Uri buildCantonUri(String cantonId) {
        return CONTENT_URI.buildUpon().appendPath(cantonId).build();
    }

    public static String getCantonId(Uri uri) {
        // cantons/42 gives "42"; the bare cantons URI has no segment 1 and throws
        // IndexOutOfBoundsException.
        return uri.getPathSegments().get(1);
    }
}
