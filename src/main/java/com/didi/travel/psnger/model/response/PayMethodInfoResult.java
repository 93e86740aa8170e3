package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * The open-ride pay-method check: whether the passenger can pay an open ride online (a bound
 * card) and the brand the open-ride entrance shows.
 */
public class PayMethodInfoResult extends BaseObject {

    public boolean checkResult;
    public String openRideBrand;

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);
        JSONObject data = obj == null ? null : obj.optJSONObject("data");
        if (data == null) {
            return;
        }
        checkResult = data.optBoolean("check_result");
        openRideBrand = data.optString("open_ride_brand", null);
    }
}
