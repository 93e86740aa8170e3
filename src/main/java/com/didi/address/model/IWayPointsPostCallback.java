package com.didi.address.model;

/**
 * Told whether the host took the submitted way points.
 */
public interface IWayPointsPostCallback {
    void onResult(boolean success);
}
