/*
 * Compares and hashes values that may be null.
 */
package com.selrorix.android.apps.customer_lite.model;

/**
 * Null-safe equals and hash codes for the models.
 */
public final class HashUtils {

    private HashUtils() {
    }

    public static boolean equal(Object a, Object b) {
        // Two nulls are equal; null and a non-null value are not.
        return a == null ? b == null : a.equals(b);
    }

    public static int hash(Object o) {
        // Null hashes to 0.
        return o == null ? 0 : o.hashCode();
    }
}
