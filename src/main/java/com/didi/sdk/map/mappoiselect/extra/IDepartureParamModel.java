package com.didi.sdk.map.mappoiselect.extra;

import android.content.Context;

import com.didi.common.map.Map;

/**
 * What the departure controller needs from its host page: the map, the product and the user.
 * Getters are read on each call, so the host may change the values after building the controller.
 */
public interface IDepartureParamModel {
    Context getContext();

    Map getMap();

    int getBizId();

    String getMapSdkType();

    String getToken();

    String getPhone();

    String getPassengerId();

    long getDepartureTime();

    ReCommendPointStyle getReCommendPointStyle();

    /** Look of the pin; null for the default one. */
    default com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView.PinStyleData getPinstyleData() {
        return null;
    }

    /** The trip's destination, when known. */
    default com.didi.common.map.model.LatLng getEndPoint() {
        return null;
    }

    boolean getIsNeedFence();

    boolean getIsNeedNLP();

    int getNLPTimeout();

    boolean isCarPool();

    boolean isHaveWaypoint();

    boolean isPassengerApp();
}
