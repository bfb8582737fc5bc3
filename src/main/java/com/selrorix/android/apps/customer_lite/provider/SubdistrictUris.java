/*
 * Builds subdistrict URIs and reads a subdistrict id from path segment 1.
 */
package com.selrorix.android.apps.customer_lite.provider;

import android.net.Uri;

/**
 * URIs of the subdistricts table: subdistricts, subdistricts/#.
 */
public final class SubdistrictUris {

    public static final Uri CONTENT_URI = Uri.parse("content://" + ServiceUris.AUTHORITY + "/subdistricts");

    private SubdistrictUris() {
    }

    public static Uri buildSubdistrictUri(String subdistrictId) {
        return CONTENT_URI.buildUpon().appendPath(subdistrictId).build();
    }

    public static String getSubdistrictId(Uri uri) {
        // subdistricts/9 gives "9"; the bare subdistricts URI has no segment 1 and throws
        // IndexOutOfBoundsException.
        return uri.getPathSegments().get(1);
    }
}
