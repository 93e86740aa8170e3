/*
 * Reads an order's running fare from a flat JSON object after the base class parses its common
 * part; absent fields come out as 0 or an empty string.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * The running price of an order on trip, pushed while the meter runs.
 */
public class OrderRealtimePriceCount extends BaseObject {

    public String oid;
    public double totalFee;
    public String totalFeeText;
    public double distance;
    public int time;

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);
        if (obj == null) {
            return;
        }
        // Fields are read from the top-level object itself, not from a "data" child.
        oid = obj.optString("oid");
        // A missing or non-numeric fee gives 0.
        totalFee = obj.optDouble("total_fee", 0);
        totalFeeText = obj.optString("total_fee_text");
        distance = obj.optDouble("distance", 0);
        time = obj.optInt("time");
    }
}
