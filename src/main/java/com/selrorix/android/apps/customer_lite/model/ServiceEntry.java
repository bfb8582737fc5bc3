/*
 * Holds one offered item's name, price and unit; price is a string, not a number.
 */
package com.selrorix.android.apps.customer_lite.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A service item a professional offers.
 */
public class ServiceEntry {

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "price")
    public String price;

    @JSONField(name = "unit")
    public String unit;
}
