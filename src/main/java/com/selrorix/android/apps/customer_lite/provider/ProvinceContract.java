/*
 * Builds province URIs and reads a province id from path segment 1.
 */
package com.selrorix.android.apps.customer_lite.provider;

import android.net.Uri;

/**
 * URIs of the provinces table: provinces, provinces/#, provinces/#/cities.
 */
public final class ProvinceContract {

    public static final Uri CONTENT_URI = Uri.parse("content://" + ServiceUris.AUTHORITY + "/provinces");

    private ProvinceContract() {
    }

    public static Uri buildProvinceUri(String provinceId) {
        return CONTENT_URI.buildUpon().appendPath(provinceId).build();
    }

    public static Uri citiesUri(long provinceId) {
        // citiesUri(3) gives provinces/3/cities.
        return CONTENT_URI.buildUpon().appendPath(String.valueOf(provinceId)).appendPath("cities").build();
    }

    public static String getProvinceId(Uri uri) {
        // provinces/3 and provinces/3/cities both give "3"; the bare provinces URI throws
        // IndexOutOfBoundsException.
        return uri.getPathSegments().get(1);
    }
}
