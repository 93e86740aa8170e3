package com.didi.component.business.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One car of the estimate's car list (BCC): its business, car type, combo and whether it is the
 * one chosen by default.
 */
public class BCCInfoModel {

    public int bussinessId;
    public int carTypeId;
    public int comboType;
    public boolean isDefault;

    public JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("business_id", bussinessId);
            obj.put("require_level", carTypeId);
            obj.put("combo_type", comboType);
            obj.put("is_default", isDefault ? 1 : 0);
        } catch (JSONException e) {
            // the values are plain numbers; nothing can fail
        }
        return obj;
    }
}
