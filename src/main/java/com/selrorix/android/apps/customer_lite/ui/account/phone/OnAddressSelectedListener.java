/*
 * Callback the address list uses to hand its host one HousekeepingAddress per call.
 */
package com.selrorix.android.apps.customer_lite.ui.account.phone;

import com.selrorix.android.apps.customer_lite.model.HousekeepingAddress;

/**
 * The host of the address list: told which address the user picked.
 */
public interface OnAddressSelectedListener {

    void onAddressSelected(HousekeepingAddress address);
}
