/* Stand-in for AMap location (the served SDK needs AMap's servers): a fix taken from Android's LocationManager. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;
    private int errorCode = LOCATION_SUCCESS;

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider, int errorCode) {
        super(provider);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** What went wrong, in words; "success" for a fix. */
    public String getErrorInfo() {
        return errorCode == LOCATION_SUCCESS ? "success" : "定位失败，没有可用的定位结果";
    }
}
