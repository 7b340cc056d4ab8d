/*
 * Contract for registering location listeners and starting or stopping updates.
 */
package com.bribevan.huaren.location;

public interface LocationProvider {
    void addListener(LocationListener l);

    void removeListener(LocationListener l);

    void start();

    void stop();
}
