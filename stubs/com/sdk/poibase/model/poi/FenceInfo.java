// Stand-in for the address (POI) SDK's fence model: a pick-up area (station, airport) that the address service answers with a place.
package com.sdk.poibase.model.poi;

import java.io.Serializable;
import java.util.List;

public class FenceInfo implements Serializable {
    public String fenceId;
    public String fenceName;
    public List<FenceLatLng> polygon;
    /** The fence is drawn on the map. */
    public boolean drawFence;
    /** The pin snaps to the fence's recommended points while inside it. */
    public boolean infenceAbsorb;
    public String fenceBubbleDesc;
    public double noParkingLat;
    public double noParkingLng;
    /** Station guide card: greeting, recommendation and picture. */
    public String welcomeText;
    public String recommendText;
    public String stationIcon;
}
