/*
 * Holds the checkout arguments from a web page. There are only getters and no constructor
 * arguments, so the fields can only be set by reflection, e.g. by a JSON parser matching the
 * snake_case names such as region_name and serial_no. A key missing from the input leaves its
 * field null.
 */
package com.selrorix.android.apps.customer.api;

import java.util.List;

/**
 * The checkout arguments a web page hands to LCart.checkout: the event, city, token and the
 * serial numbers of the cart entries to settle.
 */
public class CartSettleArgBean {
    private String event;
    private String zipcode;
    private String region_name;
    private String token;
    private List<String> serial_no;

    public String getEvent() {
        return event;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getToken() {
        return token;
    }

    public List<String> getSerial_no() {
        return serial_no;
    }
}
