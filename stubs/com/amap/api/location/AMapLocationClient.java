package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the AMap location SDK's client (location service of a device and its maker's
 * servers, not rebuilt). It locates from the platform: startLocation() takes the LocationManager's
 * last known position (GPS, else network), asks the platform's Geocoder for its address off the
 * main thread (the lookup blocks), and hands the listener one AMapLocation on the main thread:
 * error code 0 and the country, or NO_POSITION / NO_ADDRESS. Nothing leaves the device, so the
 * privacy calls have nothing to gate.
 */
public class AMapLocationClient {
    /**
     * The AMap SDK defines its own error codes; these two meanings belong only to this stub.
     */
    private static final int NO_POSITION = 1;
    private static final int NO_ADDRESS = 2;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option;
    private AMapLocationListener listener;
    private volatile boolean destroyed;

    /**
     * This never throws, whereas the AMap SDK's constructor throws when privacy consent has not
     * been given through the two calls below.
     */
    public AMapLocationClient(Context context) throws Exception {
        this.context = context.getApplicationContext();
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        new Thread(() -> {
            final AMapLocation result = locate();
            main.post(() -> {
                if (!destroyed && listener != null) {
                    listener.onLocationChanged(result);
                }
            });
        }, "AMapLocationClient").start();
    }

    /** Stops delivery: a result still on its way is dropped. */
    public void onDestroy() {
        destroyed = true;
    }

    private AMapLocation locate() {
        Location position = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            position = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (position == null) {
                position = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (RuntimeException e) {
            // No permission or no location service: no position.
        }
        if (position == null) {
            return new AMapLocation(null, NO_POSITION, null);
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(position.getLatitude(), position.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getCountryName() != null) {
                return new AMapLocation(position, 0, addresses.get(0).getCountryName());
            }
        } catch (Exception e) {
            // The geocoder's service is missing or failed: no address.
        }
        return new AMapLocation(position, NO_ADDRESS, null);
    }
}
