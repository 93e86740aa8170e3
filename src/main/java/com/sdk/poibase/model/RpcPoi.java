package com.sdk.poibase.model;

import java.io.Serializable;

/**
 * A place as the place service returns it.
 */
public class RpcPoi implements Serializable {
    public RpcPoiBaseInfo base_info;
    public RpcPoiExtendInfo extend_info;
    /** Fence polygon points as "lng,lat" strings. */
    public String[] geofence;
    /** JSON of the special places (airport terminals…) around. */
    public String specialPoiList;
    public String searchId;
    public boolean isInNoStopZone;
    public long curTimeMills;

    public RpcPoi() {
    }

    public RpcPoi(RpcPoiBaseInfo baseInfo) {
        this.base_info = baseInfo;
    }

    /** A place is usable when it has a position. */
    public boolean isBaseInforNotEmpty() {
        return base_info != null && !(base_info.lat == 0 && base_info.lng == 0);
    }

    @Override
    public String toString() {
        return "RpcPoi{" + (base_info == null ? "null" : base_info.displayname + " " + base_info.lat + "," + base_info.lng) + "}";
    }
}
