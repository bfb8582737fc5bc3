// Stand-in for the AMap location SDK: a location fix with its city.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** The fix came from the device's GPS. */
    private static final int LOCATION_TYPE_GPS = 1;

    private final String city;

    public AMapLocation(double latitude, double longitude, String city) {
        super("amap");
        setLatitude(latitude);
        setLongitude(longitude);
        setAccuracy(10f);
        setTime(System.currentTimeMillis());
        this.city = city;
    }

    /** 0 is a good fix. */
    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public int getLocationType() {
        return LOCATION_TYPE_GPS;
    }

    public String getCity() {
        return city;
    }
}
