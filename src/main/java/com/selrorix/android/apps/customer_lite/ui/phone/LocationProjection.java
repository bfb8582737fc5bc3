/*
 * Column order for the location picker's city queries: 0 is the id, 1 the name, 2 the province id.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * Columns of a city to pick as the location: id, name, parent (province) id.
 */
final class LocationProjection {

    static final String[] PROJECTION = {"city_id", "name", "province_id"};

    private LocationProjection() {
    }
}
