/*
 * Column order for city queries: index 0 is the id, index 1 the name.
 */
package com.selrorix.android.apps.customer_lite.ui.account.phone;

/**
 * Columns of a city read from the provider: id, name.
 */
final class CityProjection {

    static final String[] PROJECTION = {"city_id", "name"};

    private CityProjection() {
    }
}
