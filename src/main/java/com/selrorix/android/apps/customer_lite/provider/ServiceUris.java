package com.selrorix.android.apps.customer_lite.provider;

import android.net.Uri;

/**
 * Uris of the services the provider serves, and the ids they carry.
 */
public final class ServiceUris {

    static final Uri SERVICES = Uri.parse("content://com.selrorix.android.apps.customer_lite.provider/services");

    private ServiceUris() {
    }

    /** services: every row. */
    public static Uri all() {
        return SERVICES;
    }

    /** services/categories: the top-level categories. */
    public static Uri categoriesUri() {
        return SERVICES.buildUpon().appendPath("categories").build();
    }

    /** services/{region}/servings: the services a region offers. */
    public static Uri byRegion(int regionId) {
        return SERVICES.buildUpon().appendPath(String.valueOf(regionId)).appendPath("servings").build();
    }

    /** services/{id}. */
    public static Uri buildServiceUri(String serviceId) {
        return SERVICES.buildUpon().appendPath(serviceId).build();
    }

    /** The id of services/{id}. */
    public static String getServiceId(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    /** The region of services/{region}/... */
    public static String getRegionId(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    /** The parent of services/{parent}/sub_services or services/{region}/{parent}/sub_services. */
    public static String getParentId(Uri uri) {
        java.util.List<String> segments = uri.getPathSegments();
        return segments.get(segments.size() - 2);
    }
}
