package com.didi.component.common.model;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * The card-payment (CPF) blocking settings of the passenger's country: whether orders are held
 * until the card is signed up, and the suffix of the settings the client reads.
 */
public class CPFBlockingModel extends BaseObject {

    public boolean blocking;
    public String suffix;

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);
        if (obj == null) {
            return;
        }
        JSONObject data = obj.optJSONObject("data");
        if (data == null) {
            return;
        }
        blocking = data.optInt("blocking") == 1;
        suffix = data.optString("suffix");
    }
}
