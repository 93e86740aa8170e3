/*
 * Notified when a map pin starts loading a POI at a coordinate, fails to fetch one, or gets a new
 * address.
 */
package com.didi.address.view;

import com.didi.sdk.address.address.entity.Address;

public interface IPoiChangeListener {
    void onPinLoading(double lat, double lng);
    void onPinFetchPoiFailed(Address sugAddress);
    void onPinPoiChanged(Address sugAddress);
}
