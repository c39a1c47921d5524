// Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: only the
// members this app calls, on Android's LocationManager and Geocoder.
package com.amap.api.location;

import android.location.Location;

/**
 * 定位结果：位置本身，加上城市名和错误码（0 成功，12 无定位权限或定位服务未开启）。
 */
public class AMapLocation extends Location {

    private String city;
    private int errorCode;
    private String errorInfo = "success";

    AMapLocation(Location location, String city) {
        super(location);
        this.city = city;
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
