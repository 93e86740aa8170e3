package com.didi.map.global.flow.scene.simple;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.component.departure.model.DepartureAddress;
import com.didi.sdk.address.address.entity.Address;

/**
 * Told by the simple (departure pin) scene what the pin and its cards do.
 */
public interface IDeparturePinCallback {

    /** The user opened the terminal (station/airport entrance) window of the address. */
    void onStartTerminalWindow(DepartureAddress departureAddress);

    /** The user asked for the suggestion page from the address. */
    void onStartSugPage(Address address);

    /** The pin reached another map state; the zone type it is in. */
    void onBroadOtherMapCallback(int zoneType);

    /** The bubble over the pin was tapped. */
    void onClickBubble();

    /** No address could be fetched for the point. */
    void onFetchAddressFail(LatLng latLng);

    /** The address under the pin, once fetched. */
    void onDepartureAddressChanged(DepartureAddress departureAddress);

    /** The map is dragged; the zone type the pin was in. */
    void onDragging(int zoneType);

    /** The user picked another entrance in the station card. */
    void onClickBroadOtherInStationCard(DepartureAddress departureAddress);

    void onStartDragging();

    /** The address of the point is being fetched. */
    void onDepartureLoading(LatLng latLng);

    /** The user confirmed the address as the pick-up point. */
    void onConfirmPickup(DepartureAddress departureAddress);
}
