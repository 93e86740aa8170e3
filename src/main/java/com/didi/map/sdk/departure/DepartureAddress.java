package com.didi.map.sdk.departure;

import com.sdk.poibase.model.RpcPoi;

/**
 * The pick-up point the departure (boarding point) map settles on: its place, whether it is a
 * recommended point and how the user got there (drag, tap, search).
 */
public class DepartureAddress {
    private final RpcPoi address;
    private final boolean recommendPoi;
    private final int operationType;

    public DepartureAddress(RpcPoi address, boolean recommendPoi, int operationType) {
        this.address = address;
        this.recommendPoi = recommendPoi;
        this.operationType = operationType;
    }

    public RpcPoi getAddress() {
        return address;
    }

    public boolean isRecommendPoi() {
        return recommendPoi;
    }

    public int getOperationType() {
        return operationType;
    }
}
