// Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: only the
// members this app calls, on Android's LocationManager and Geocoder.
package com.amap.api.location;

public interface AMapLocationListener {

    /**
     * 主线程回调；getErrorCode() 为 0 表示定位成功。
     */
    void onLocationChanged(AMapLocation location);
}
