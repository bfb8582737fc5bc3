/*
 * Holds one entry of the hot-city grid: its service_name and whether it is marked selected. Both
 * can only be read here.
 */
package com.selrorix.android.apps.customer.homeactivity.bean;

/**
 * A city of the hot-city grid.
 */
public class HotCityBean {
    private String service_name;
    private boolean select;

    public String getService_name() {
        return service_name;
    }

    public boolean isSelect() {
        return select;
    }
}
