package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's listener (location service of a device and its maker's
 * servers, not rebuilt): AMapLocationClient hands it each result on the main thread.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
