/*
 * Reads the booking screen's data: saved addresses from "addresses", the price range and two
 * flags.
 */
package com.selrorix.android.apps.customer_lite.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * What the booking screen needs: saved addresses, price range, prepayment.
 */
public class OrderPageData extends ApiResponse {

    /**
     * False when the key is absent.
     */
    @JSONField(name = "prepay_required")
    public boolean prepayRequired;

    @JSONField(name = "addresses")
    public HousekeepingAddress[] housekeepingAddresses;

    @JSONField(name = "pricing")
    public Pricing pricing;

    @JSONField(name = "cleaning_glass_need")
    public boolean cleaningGlassNeed;

    /**
     * Lowest and highest price of the category, as shown.
     */
    public static class Pricing {
        /**
         * Kept as strings, so the range is shown as sent, without number parsing.
         */
        @JSONField(name = "low")
        public String low;

        @JSONField(name = "high")
        public String high;
    }
}
