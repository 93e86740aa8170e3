package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * The route a fixed-price estimate was made for; the fixed price holds only while it is available.
 */
public class FixedPriceRouteData extends BaseObject {

    public int roadAvailable;
    /** The ends the route was asked for, so that a later estimate of the same ends reuses it. */
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;

    public boolean isRoadAvailable() {
        return roadAvailable == 1;
    }

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);
        JSONObject data = obj == null ? null : obj.optJSONObject("data");
        if (data != null) {
            roadAvailable = data.optInt("road_available");
        }
    }
}
