/*
 * Stand-in for AMap's location listener (com.amap.api.location.AMapLocationListener): no AMap
 * positioning service here; LocationManagerProxy keeps these for whoever reports a fix.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
