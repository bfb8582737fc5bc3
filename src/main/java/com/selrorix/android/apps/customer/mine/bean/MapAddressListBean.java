/*
 * Mutable holder filled through setters: place name, area, and coordinates as strings, plus a
 * checked flag that starts false.
 */
package com.selrorix.android.apps.customer.mine.bean;

/**
 * A place found near the user or by keyword, offered as a service address; checked marks the
 * one chosen in the list.
 */
public class MapAddressListBean {

    private String AddressName;
    private String AddressArea;
    /**
     * Latitude and longitude are strings here, while ServiceAddressBean holds them as doubles.
     */
    private String Lat;
    private String Lng;
    private boolean checked;

    public String getAddressName() {
        return AddressName;
    }

    public void setAddressName(String addressName) {
        AddressName = addressName;
    }

    public String getAddressArea() {
        return AddressArea;
    }

    public void setAddressArea(String addressArea) {
        AddressArea = addressArea;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
