/*
 * Sort orders of the professionals list. NONE is the presenter's default, and each constant sends
 * its own name as key.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * Orders of the professionals list.
 */
public enum SortOrder {
    NONE,
    RECOMMENDED_ASC,
    RECOMMENDED_DESC,
    STAR_RATE_ASC,
    STAR_RATE_DESC,
    SERVICE_TIMES_ASC,
    SERVICE_TIMES_DESC,
    EXP_ASC,
    EXP_DESC;

    /** The sortType the server takes. */
    public final String key = name();
}
