package com.didi.map.sdk.departure;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.component.IBaseComponent;
import com.didi.map.sdk.departure.param.DepartureCompParam;
import com.didi.map.sdk.departure.param.DepartureLocationInfo;

/**
 * The departure pin on the map: it stays at the map's centre and names the point under it.
 */
public interface IDepartureCompContract extends IBaseComponent<DepartureCompParam> {

    void start();

    void stop();

    boolean isStarted();

    /** Moves the map (and so the pin) to the location and names the point. */
    void updateDepartureLocation(DepartureLocationInfo info, boolean animate);

    /** Told what the pin does. */
    interface IDepartueCompCallback {
        void onStartDragging();

        void onDepartureLoading(LatLng latLng);

        void onDepartureAddressChanged(DepartureAddress address);

        void onFetchAddressFailed(LatLng latLng);
    }
}
