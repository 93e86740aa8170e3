package com.quavaro.v2.presenter.impl;

import com.a99.rxplaces.AddressComponent;
import com.a99.rxplaces.GeocodeRepository;
import com.a99.rxplaces.GeocodeResult;
import com.google.android.gms.maps.model.LatLng;
import com.quavaro.data.model.RideAddress;
import com.quavaro.passenger.v3.model.LegacyUser;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.transferobject.DeepLinkPickUp;
import com.quavaro.v2.presenter.ActivityPresenter;

/**
 * The legacy main screen's pick-up work: 100 answers the last pick-up place (null when there is
 * none) with 215 once a position is known (130, a fix); 102 (a position) and 104 (a deep-link
 * pick-up) geocode the place, make it the pick-up and answer 201, or 203 when no address is
 * found; 106 (the call button) answers 204 for a passenger who has not signed up and 205
 * otherwise; 103 and 114 need no answer.
 */
public class MainActivityPresenter extends ActivityPresenter {
    private final GeocodeRepository geocoder = GeocodeRepository.Companion.create("");
    private boolean startPending;
    private boolean located;

    @Override
    protected void handleAction(int action, Object data) {
        switch (action) {
            case 100:
                startPending = true;
                answerStart();
                break;
            case 130:
                located = true;
                answerStart();
                break;
            case 102:
                resolve((LatLng) data);
                break;
            case 104:
                resolve(((DeepLinkPickUp) data).getStartLocation());
                break;
            case 106: {
                LegacyUser user = Model.isInitialized() ? Model.getInstance().getUser() : null;
                publish(user != null && user.isAuthenticated() ? 205 : 204, null);
                break;
            }
            default:
                break;
        }
    }

    /** The screen reads its last fix to place a start without a last pick-up. */
    private void answerStart() {
        if (startPending && located) {
            startPending = false;
            publish(215, Model.isInitialized() ? Model.getInstance().getPickUpAddress() : null);
        }
    }

    private void resolve(LatLng position) {
        RideAddress address = null;
        try {
            GeocodeResult result = position == null ? null
                    : geocoder.reverseGeocode(position.latitude + "," + position.longitude).toBlocking().firstOrDefault(null);
            if (result != null) {
                address = new RideAddress(null, position.latitude, position.longitude, result.getFormattedAddress(),
                        part(result, "route"), part(result, "street_number"), part(result, "locality"),
                        part(result, "postal_code"), null, null, 0);
            }
        } catch (RuntimeException e) {
            address = null;
        }
        if (address != null && Model.isInitialized()) {
            Model.getInstance().setPickUpAddress(address);
            publish(201, null);
        } else {
            publish(203, null);
        }
    }

    private static String part(GeocodeResult result, String type) {
        for (AddressComponent component : result.getAddressComponents()) {
            if (component.getTypes().contains(type)) {
                return component.getLongName();
            }
        }
        return null;
    }
}
