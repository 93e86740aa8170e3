package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * The estimate's transparent_data: JSON the server passes through; kept whole for the next request.
 */
public class EstimateTransparentData extends BaseObject {

    public JSONObject data;

    @Override
    protected void parse(JSONObject obj) {
        data = obj;
    }
}
