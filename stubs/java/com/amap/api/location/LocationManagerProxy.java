/*
 * Stand-in for AMap's location manager (com.amap.api.location.LocationManagerProxy): no AMap
 * positioning service here. It keeps the listeners given to requestLocationData and never reports
 * a fix by itself; a test reaches them through getInstance(context).getListeners().
 */
package com.amap.api.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

    private static LocationManagerProxy sInstance;

    private final List<AMapLocationListener> mListeners = new ArrayList<AMapLocationListener>();
    private boolean mGpsEnable = true;

    private LocationManagerProxy() {
    }

    /** The one proxy in use; a new one after destory(). */
    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationManagerProxy();
        }
        return sInstance;
    }

    /**
     * The provider, minTime and minDistance are ignored and no positioning starts, whereas AMap's
     * requestLocationData starts updates with them; a listener given twice is kept once.
     */
    public synchronized void requestLocationData(String provider, long minTime, float minDistance,
                                                 AMapLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void setGpsEnable(boolean enable) {
        mGpsEnable = enable;
    }

    public synchronized boolean isGpsEnable() {
        return mGpsEnable;
    }

    public synchronized void removeUpdates(AMapLocationListener listener) {
        mListeners.remove(listener);
    }

    public void destory() {
        synchronized (LocationManagerProxy.class) {
            synchronized (this) {
                mListeners.clear();
            }
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    /** A copy of the listeners kept now. */
    public synchronized List<AMapLocationListener> getListeners() {
        return new ArrayList<AMapLocationListener>(mListeners);
    }
}
