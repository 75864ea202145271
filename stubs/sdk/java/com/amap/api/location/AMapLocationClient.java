package com.amap.api.location;

import android.content.Context;

/** Stand-in for the AMap location SDK's client (see AMapLocation): no location service here. */
public class AMapLocationClient {
    public AMapLocationClient(Context context) {
    }

    /**
     * Does nothing here; AMap stops the client's location updates.
     */
    public void stopLocation() {
    }
}
