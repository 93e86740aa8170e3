package com.didi.map.global.sctx.model;

import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes;

/**
 * The flags of an order route answer that steer the share-trip service: the server's stage of the
 * order (5 ends the polling), whether the route line is to be shown, and whether the server
 * suggests switching to the journey-sharing source. parseFrom overwrites all three; a null answer
 * resets them.
 */
public class OrderRouteEngineResPack {
    public int serverStage;
    public boolean lineVisible = true;
    public boolean suggestOpenJourney;

    public void parseFrom(MapPassengeOrderRouteRes res) {
        serverStage = res == null || res.serverStage == null ? 0 : res.serverStage;
        lineVisible = res == null || res.lineVisible == null || res.lineVisible;
        suggestOpenJourney = res != null && res.suggestOpenJourney != null && res.suggestOpenJourney;
    }
}
