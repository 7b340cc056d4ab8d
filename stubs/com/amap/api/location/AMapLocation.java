/*
 * Unlike the AMap SDK's result, there is no city, address or error text.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's result (location service, not rebuilt): the platform's
 * position with an error code (0 when located) and the country of its address.
 */
public class AMapLocation extends Location {
    private final int errorCode;
    private final String country;

    AMapLocation(Location position, int errorCode, String country) {
        super(position != null ? position : new Location(""));
        this.errorCode = errorCode;
        this.country = country;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCountry() {
        return country;
    }
}
