/*
 * The column list for provider queries, with the positions fromCursor reads them by; each index
 * must match its column's place in PROJECTION.
 */
package com.selrorix.android.apps.customer_lite.util;

/**
 * Columns of a service category read from the provider's services table, in this order: id, parent
 * id, name, price, price detail, icon name.
 */
public final class CategoryProjection {

    public static final String[] PROJECTION = {"service_id", "parent_id", "name", "price", "price_detail", "icon"};

    /**
     * Parent id at 1 and icon at 5 are queried but have no index here.
     */
    static final int ID = 0;
    static final int NAME = 2;
    static final int PRICE = 3;
    static final int PRICE_DETAIL = 4;

    private CategoryProjection() {
    }
}
