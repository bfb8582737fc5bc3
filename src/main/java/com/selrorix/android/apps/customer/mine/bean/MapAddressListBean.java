package com.selrorix.android.apps.customer.mine.bean;

/**
 * A place found near the user or by keyword, offered as a service address; checked marks the
 * one chosen in the list.
 */
public class MapAddressListBean {

    private String AddressName;
    private String AddressArea;
    private double Lat;
    private double Lng;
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

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public double getLng() {
        return Lng;
    }

    public void setLng(double lng) {
        Lng = lng;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
