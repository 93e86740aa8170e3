package com.didi.map.global.component.departure;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.component.departure.model.DepartureAddress;

/**
 * The departure component: a pin at the map's centre that names the place under it.
 */
public interface IDepartureCompContract {

    /** Told what the pin and its bubble do. */
    interface IDepartureComponentCallback {
        void onDepartureAddressChanged(DepartureAddress departureAddress);

        void onClickBubble();

        void onConfirmPickup(DepartureAddress departureAddress);

        void onClickBroadOtherInStationCard(DepartureAddress departureAddress);

        void onStartTerminalWindow(DepartureAddress departureAddress);

        void onBroadOtherMapCallback(int i);

        void onStartSugPage(DepartureAddress departureAddress);

        void onStartDragging();

        void onDragging(int i);

        void onDepartureLoading(LatLng latLng);

        void onFetchAddressFail(LatLng latLng);
    }
}
