/*
 * Modes of the service items: VIEW to browse, PICK to choose.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * Whether the service items are only shown or picked from.
 */
public enum ServiceEntriesMode {
    VIEW,
    PICK
}
