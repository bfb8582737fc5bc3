/*
 * Reads the saved addresses from the "addresses" array next to the shared status.
 */
package com.selrorix.android.apps.customer_lite.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The saved service addresses.
 */
public class AddressListResponse extends ApiResponse {

    @JSONField(name = "addresses")
    public HousekeepingAddress[] addresses;
}
