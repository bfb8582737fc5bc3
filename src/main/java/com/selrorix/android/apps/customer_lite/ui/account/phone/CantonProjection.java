/*
 * Column order for canton queries: index 0 is the id, index 1 the name.
 */
package com.selrorix.android.apps.customer_lite.ui.account.phone;

/**
 * Columns of a canton read from the provider: id, name.
 */
final class CantonProjection {

    static final String[] PROJECTION = {"canton_id", "name"};

    private CantonProjection() {
    }
}
