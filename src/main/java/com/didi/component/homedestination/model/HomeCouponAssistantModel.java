/*
 * Reads the coupon assistant payload from the response's "data" object into a GGKData.
 */
package com.didi.component.homedestination.model;

import com.didi.global.globalgenerickit.GGKData;
import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * 优惠券小助手数据
 */
public class HomeCouponAssistantModel extends BaseObject {
    public GGKData ggkData;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        // ggkData is replaced by a new object on every parse, even when "data" is absent.
        JSONObject dataObject = json.optJSONObject("data");
        ggkData = new GGKData();
        ggkData.parse(dataObject);
    }
}
