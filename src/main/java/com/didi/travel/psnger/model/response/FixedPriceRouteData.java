package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * The route a fixed-price estimate was made for; the fixed price holds only while it is available.
 */
public class FixedPriceRouteData extends BaseObject {

    public int roadAvailable;

    public boolean isRoadAvailable() {
        return roadAvailable == 1;
    }

    @Override
    protected void parse(JSONObject obj) {
        if (obj != null) {
            roadAvailable = obj.optInt("road_available");
        }
    }
}
