/*
 * Read-only Gson target for one address: id, contact and phone, area, landmark and line,
 * coordinates and the default flag. Field names are the JSON keys Gson matches.
 */
package com.selrorix.android.apps.customer.mine.bean;

/**
 * A service address of the user (ADDRESSES_PATH). Also posted on the event bus as the address
 * chosen on the address list; an empty one means the list has none.
 */
public class ServiceAddressBean {

    /**
     * 0 when the JSON leaves it out, so an empty instance has id 0 and null strings.
     */
    private long id;
    private String contact;
    private String phone_no;
    private String area;
    private String land_mark;
    private String address_line;
    private double lat;
    private double lng;
    /**
     * A boolean here, while ServiceDetailBean.AddressBean holds its defaulted flag as an int.
     */
    private boolean defaulted;

    public long getId() {
        return id;
    }

    public String getContact() {
        return contact;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public String getArea() {
        return area;
    }

    public String getLand_mark() {
        return land_mark;
    }

    public String getAddress_line() {
        return address_line;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public boolean isDefaulted() {
        return defaulted;
    }
}
