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

    boolean getIsNeedFence();

    boolean getIsNeedNLP();

    int getNLPTimeout();

    boolean isCarPool();

    boolean isHaveWaypoint();

    boolean isPassengerApp();
}
