/*
 * Callback that receives each LocationInfo a provider reports.
 */
package com.bribevan.huaren.location;

public interface LocationListener {
    void onLocationChanged(LocationInfo loc);
}
