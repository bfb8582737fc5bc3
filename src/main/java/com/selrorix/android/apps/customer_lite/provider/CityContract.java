/*
 * Builds city URIs and reads a city id from path segment 1.
 */
package com.selrorix.android.apps.customer_lite.provider;

import android.net.Uri;

/**
 * URIs of the cities table: cities, cities/servings (the cities served), cities/#,
 * cities/#/cantons.
 */
public final class CityContract {

    public static final Uri CONTENT_URI = Uri.parse("content://" + ServiceUris.AUTHORITY + "/cities");

    private CityContract() {
    }

    /**
     * The cities the service is offered in, the regions a user picks from.
     */
    public static Uri servingsUri() {
        return CONTENT_URI.buildUpon().appendPath("servings").build();
    }

    public static Uri buildCityUri(String cityId) {
        // Takes the id as text, while cantonsUri takes a long.
        return CONTENT_URI.buildUpon().appendPath(cityId).build();
    }

    public static Uri cantonsUri(long cityId) {
        // cantonsUri(7) gives cities/7/cantons.
        return CONTENT_URI.buildUpon().appendPath(String.valueOf(cityId)).appendPath("cantons").build();
    }

    public static String getCityId(Uri uri) {
        // cities/7 and cities/7/cantons both give "7"; on servingsUri it returns "servings", not
        // an id.
        return uri.getPathSegments().get(1);
    }
}
