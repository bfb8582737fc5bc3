/*
 * Holds two public string constants, named as keys for a location action and location data.
 */
package com.selrorix.android.apps.customer.homeactivity.servise;

public class LocationKeys {

    /**
     * 定位Action的key
     * */
    public static final String LOCATION_ACTION_KEY = "locationAction";

    /**
     * 定位数据的key
     * */
    public static final String LOCATION_KEY = "location";
}
