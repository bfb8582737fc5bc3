package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * Columns of a service category read from the provider's services table, in this order: id, parent
 * id, name, price, price detail, icon name.
 */
final class CategoryProjection {

    static final String[] PROJECTION = {"service_id", "parent_id", "name", "price", "price_detail", "icon"};

    private CategoryProjection() {
    }
}
