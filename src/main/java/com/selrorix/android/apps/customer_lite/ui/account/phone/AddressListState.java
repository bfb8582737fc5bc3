/*
 * The address list's two modes: LISTING to browse, PICK to choose.
 */
package com.selrorix.android.apps.customer_lite.ui.account.phone;

/**
 * Whether the address list is only shown or picked from.
 */
public enum AddressListState {
    LISTING,
    PICK
}
