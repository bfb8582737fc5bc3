/*
 * Builds services URIs and reads ids back out of their path segments. Its AUTHORITY is the base of
 * every contract class here and the target of SyncService's batches.
 */
package com.selrorix.android.apps.customer_lite.provider;

import android.net.Uri;

/**
 * URIs of the services table in {@link SelrorixProvider}: services/#, services/categories,
 * services/#/sub_services, services/{region}/services, services/{region}/servings,
 * services/{region}/{parent}/sub_services.
 */
public final class ServiceUris {

    public static final String AUTHORITY = "com.selrorix.android.apps.customer_lite.provider";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/services");

    private ServiceUris() {
    }

    public static Uri all() {
        return CONTENT_URI;
    }

    public static Uri buildServiceUri(String serviceId) {
        return CONTENT_URI.buildUpon().appendPath(serviceId).build();
    }

    /**
     * The services of the region, without deleted ones and without top-level categories.
     */
    public static Uri byRegion(int regionId) {
        // byRegion(12) gives services/12/servings.
        return CONTENT_URI.buildUpon().appendPath(String.valueOf(regionId)).appendPath("servings").build();
    }

    /**
     * The sub-services of the parent in the region.
     */
    public static Uri categoriesUri(int regionId, long parentId) {
        // categoriesUri(12, 40) gives services/12/40/sub_services.
        return CONTENT_URI.buildUpon().appendPath(String.valueOf(regionId))
                .appendPath(String.valueOf(parentId)).appendPath("sub_services").build();
    }

    public static String getServiceId(Uri uri) {
        // Segment 1 of services/5 is "5", but on a region URI the same segment holds the region,
        // so the caller must know which kind of URI it has.
        return uri.getPathSegments().get(1);
    }

    /**
     * The parent of services/{parent}/sub_services and services/{region}/{parent}/sub_services.
     */
    public static String getParentId(Uri uri) {
        java.util.List<String> segments = uri.getPathSegments();
        // Counts from the end so that both shapes work: [services, 12, 40, sub_services] and
        // [services, 40, sub_services] both give "40".
        return segments.get(segments.size() - 2);
    }

    public static String getRegionId(Uri uri) {
        // services/12/servings gives "12"; the bare services URI throws IndexOutOfBoundsException.
        return uri.getPathSegments().get(1);
    }
}
