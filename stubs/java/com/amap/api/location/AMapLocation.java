/*
 * Stand-in for AMap's location fix (com.amap.api.location.AMapLocation): no AMap positioning
 * service here; whoever reports a fix builds one: a Location with a city and an AMapLocException
 * holding the error code (0, no error, unless set).
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

    private String mCity;
    private AMapLocException mException = new AMapLocException(0);

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public AMapLocException getAMapException() {
        return mException;
    }

    public void setAMapException(AMapLocException exception) {
        mException = exception;
    }
}
