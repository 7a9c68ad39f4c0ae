/*
 * Stand-in for AMap's location error (com.amap.api.location.core.AMapLocException): no AMap
 * positioning service here; it carries the error code of a fix (0 = no error).
 */
package com.amap.api.location.core;

public class AMapLocException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int mErrorCode;

    public AMapLocException(int errorCode) {
        super("AMap location error code " + errorCode);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
