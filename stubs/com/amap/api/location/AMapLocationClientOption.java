// Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: only the
// members this app calls, on Android's LocationManager and Geocoder.
package com.amap.api.location;

/**
 * 定位参数。高精度模式同时用 GPS 和网络定位源。这个替身每次 startLocation() 只给一次结果，
 * 即 setOnceLocation(true) 的行为（本应用只这样用）。
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }
}
