/*
 * Column order for province queries: index 0 is the id, index 1 the name.
 */
package com.selrorix.android.apps.customer_lite.ui.account.phone;

/**
 * Columns of a province read from the provider: id, name.
 */
final class ProvinceProjection {

    static final String[] PROJECTION = {"province_id", "name"};

    private ProvinceProjection() {
    }
}
