package com.sdk.poibase.model.poi;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

/**
 * Answer of a POI-around-a-point request: the POIs found (nearest first), the recommended
 * pick-up points and the fence the point lies in.
 */
public class ReverseStationsInfo extends HttpResultBase {
    public ArrayList<RpcPoi> result;
    public ArrayList<RpcPoi> recStartPoints;
    public ArrayList<RpcPoi> recDestination;
    public FenceInfo startFenceInfo;
    public ArrayList<String> geofenceTags;
    public String specialPoiList;
    public String language;
    public SpecialPoiGuidance specialPoiGuidance;
    public GeoFence geoFence;
    public ArrayList<AroundFenceInfo> aroundFenceList;
    /** How good the position was: "good", "bad"… */
    public String locLevel;
    /** 1: ripples are drawn round the recommended points. */
    public int recomRipple;
    public int cityId;

    public ArrayList<RpcPoi> getList() {
        return result;
    }

    public ArrayList<RpcPoi> getRecStartPoints() {
        return recStartPoints;
    }

    /** The POI that names the point: the first one found, or null. */
    public RpcPoi getDepartureAddress() {
        return result == null || result.isEmpty() ? null : result.get(0);
    }
}
