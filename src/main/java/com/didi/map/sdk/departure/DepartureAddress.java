package com.didi.map.sdk.departure;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.SpecialPoiGuidance;

import java.util.ArrayList;

/**
 * The point under the departure pin as the POI server named it, with what came along: recommended
 * pick-up points and destinations, the fence, and aboard guidance.
 */
public class DepartureAddress {
    private final RpcPoi address;
    private final boolean recommendPoi;
    private final ReverseStationsInfo info;
    /** How the user reached the point (drag, tap, search); 0 when not told. */
    private int operationType;

    public DepartureAddress(RpcPoi address, boolean recommendPoi, ReverseStationsInfo info) {
        this.address = address;
        this.recommendPoi = recommendPoi;
        this.info = info == null ? new ReverseStationsInfo() : info;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public RpcPoi getAddress() {
        return address;
    }

    public boolean isRecommendPoi() {
        return recommendPoi;
    }

    public String getLanguage() {
        return info.language;
    }

    public ArrayList<RpcPoi> getRecommendDestinations() {
        return info.recDestination;
    }

    public ArrayList<String> getGeofenceTags() {
        return info.geofenceTags;
    }

    public int getPickUpPointSize() {
        return info.recStartPoints == null ? 0 : info.recStartPoints.size();
    }

    /** 1 when the point lies in a no-stop zone, else 0. */
    public int getZoneStatus() {
        return address != null && address.isInNoStopZone ? 1 : 0;
    }

    public FenceInfo getFenceInfo() {
        return info.startFenceInfo;
    }

    public SpecialPoiGuidance getSpecialPoiGuidance() {
        return info.specialPoiGuidance;
    }

    /** True when the server named special pick-up places (an airport's gates, a station's exits). */
    public boolean hasSpecialPois() {
        return info.specialPoiList != null && !info.specialPoiList.isEmpty();
    }

    /** The name shown for the point; null when the server gave none. */
    public String getDepartureDisplayName() {
        return address == null || address.base_info == null ? null : address.base_info.displayname;
    }
}
