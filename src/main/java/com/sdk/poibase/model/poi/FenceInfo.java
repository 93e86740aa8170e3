package com.sdk.poibase.model.poi;

import java.io.Serializable;
import java.util.List;

/**
 * A fenced area (a station, a no-stop zone): its polygon, texts and how the pin behaves in it.
 */
public class FenceInfo implements Serializable {
    public String fenceId;
    public String fenceName;
    public List<FenceLatLng> polygon;
    /** 0: the fence is not drawn. */
    public int drawFence;
    /** 2: the pin snaps to the fence's points. */
    public int infenceAbsorb;
    public String fenceBubbleDesc;
    public double noParkingLat;
    public double noParkingLng;
    public String welcomeText;
    public String recommendText;
    public String stationIcon;
    /** Where to be picked up instead, for a no-stop zone. */
    public String areaPickupDesc;
    /** Why the pick-up is not allowed in a no-stop zone. */
    public String forbiddenReason;
}
