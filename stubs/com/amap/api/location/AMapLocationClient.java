// Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: only the
// members this app calls, on Android's LocationManager and Geocoder.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 定位客户端：取开启的定位源里最新的“最后已知位置”，没有就请求一次定位；
 * 城市名由 Geocoder 反查（getLocality，为空时用 getAdminArea）。结果在主线程交给监听器。
 */
public class AMapLocationClient {

    private static final int ERROR_NO_PERMISSION_OR_PROVIDER = 12;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            deliver(new AMapLocation(ERROR_NO_PERMISSION_OR_PROVIDER, "缺少定位权限"));
            return;
        }
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (manager != null) {
            if (option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                    && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                providers.add(LocationManager.NETWORK_PROVIDER);
            }
        }
        if (providers.isEmpty()) {
            deliver(new AMapLocation(ERROR_NO_PERMISSION_OR_PROVIDER, "定位服务未开启"));
            return;
        }
        try {
            Location best = null;
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                resolveCity(best);
                return;
            }
            LocationListener single = new LocationListener() {
                private boolean done;

                @Override
                public void onLocationChanged(Location location) {
                    if (done) {
                        return;
                    }
                    done = true;
                    manager.removeUpdates(this);
                    resolveCity(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            for (String provider : providers) {
                manager.requestSingleUpdate(provider, single, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            deliver(new AMapLocation(ERROR_NO_PERMISSION_OR_PROVIDER, "缺少定位权限：" + e.getMessage()));
        }
    }

    /** Geocoder 会访问网络，放到后台线程。 */
    private void resolveCity(final Location location) {
        // The city comes from Android's Geocoder on a background thread, not from AMap's own
        // location service. So a fix can reach the listener with error code 0 and a null city:
        // this happens when no Geocoder is present, when the lookup throws, or when it finds no
        // address.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String city = null;
                if (Geocoder.isPresent()) {
                    try {
                        List<Address> list = new Geocoder(context, Locale.getDefault())
                                .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (list != null && !list.isEmpty()) {
                            Address address = list.get(0);
                            city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
                        }
                    } catch (IOException | IllegalArgumentException e) {
                        city = null;
                    }
                }
                deliver(new AMapLocation(location, city));
            }
        }, "AMapLocationClient-geocode").start();
    }

    private void deliver(final AMapLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
