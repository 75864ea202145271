package com.amap.api.location;

/** Stand-in for the AMap location SDK's options (see AMapLocation). */
public class AMapLocationClientOption {
    /**
     * Only Hight_Accuracy here; AMap also defines Battery_Saving and Device_Sensors.
     */
    public enum AMapLocationMode {Hight_Accuracy}

    private AMapLocationMode mode;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }
}
