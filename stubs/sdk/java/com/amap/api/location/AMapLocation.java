package com.amap.api.location;

/** Stand-in for the AMap location SDK (not served; only dead code uses it): a location fix. */
public class AMapLocation {
    /**
     * Fixed value here; AMap gives the error code of the actual fix.
     */
    public int getErrorCode() {
        return 12;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }
}
