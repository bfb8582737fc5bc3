/*
 * Projection for coupon design queries; a cursor's column indexes follow this order: 0 _id, 1
 * design_id, 2 name.
 */
package com.selrorix.android.apps.customer_lite.util;

/**
 * Columns of a coupon design: row id, design id, name.
 */
public final class PremiumQuery {

    public static final String[] PROJECTION = {"_id", "design_id", "name"};

    private PremiumQuery() {
    }
}
