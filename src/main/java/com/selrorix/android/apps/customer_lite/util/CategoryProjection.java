package com.selrorix.android.apps.customer_lite.util;

/**
 * Columns of the services table the category screens read, in this order.
 */
public final class CategoryProjection {

    public static final String[] PROJECTION = {"service_id", "parent_id", "name", "price", "price_detail"};

    static final int ID = 0;
    static final int NAME = 2;
    static final int PRICE = 3;
    static final int PRICE_DETAIL = 4;

    private CategoryProjection() {
    }
}
