// Stand-in for the AMap location SDK (a device): reports the location set here, or a default city's.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static double latitude = 31.2304;
    private static double longitude = 121.4737;
    private static String city = "上海市";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean destroyed;

    /** Where the device is (for a test or the app's start); Shanghai until set. */
    public static void setDeviceLocation(double latitude, double longitude, String city) {
        AMapLocationClient.latitude = latitude;
        AMapLocationClient.longitude = longitude;
        AMapLocationClient.city = city;
    }

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored in this stub, while AMap applies its mode and interval and keeps
     * locating at that interval.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    /** Reports one fix to the listener on the main thread. */
    public void startLocation() {
        final AMapLocation location = new AMapLocation(latitude, longitude, city);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
        listener = null;
    }
}
