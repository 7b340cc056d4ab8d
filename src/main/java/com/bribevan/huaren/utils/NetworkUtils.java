/*
 * Asks ConnectivityManager for the active network and reports whether it is connected. No service
 * and no active network both give false.
 */
package com.bribevan.huaren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.arvin.abroads.App;

public class NetworkUtils {

    /** True when the device has a connected network. */
    public static boolean isConnected() {
        // Needs no Context from the caller because it goes through App.getContext().
        ConnectivityManager manager = (ConnectivityManager) App.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
