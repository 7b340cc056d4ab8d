/*
 * Reports location as on when either the satellite or the network provider is enabled, and as off
 * when no LocationManager is available.
 */
package gps;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location switch check made before asking for a position.
 */
public class GpsUtil {

    /** True when the device's location service (satellite or network) is switched on. */
    public static boolean isGpsOpen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A null service is reported as off instead of failing the caller.
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
