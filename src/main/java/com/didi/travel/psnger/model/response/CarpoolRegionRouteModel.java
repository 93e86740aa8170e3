package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * The estimate's miss_route: a carpool trip outside the carpool region, with the tip to show.
 */
public class CarpoolRegionRouteModel extends BaseObject {

    public String title;
    public String content;

    @Override
    protected void parse(JSONObject obj) {
        if (obj == null) {
            return;
        }
        title = obj.optString("title");
        content = obj.optString("content");
    }
}
