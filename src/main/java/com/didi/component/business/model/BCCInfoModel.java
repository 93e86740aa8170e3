package com.didi.component.business.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One car type that an estimate request asks prices for ("bcc" = business, car, combo), and
 * whether it is the one the rider has chosen.
 */
public class BCCInfoModel {
    public int bussinessId;
    public int carTypeId;
    public int comboType;
    public boolean isDefault;

    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("business_id", bussinessId);
            object.put("require_level", carTypeId);
            object.put("combo_type", comboType);
            object.put("is_default", isDefault ? 1 : 0);
        } catch (JSONException e) {
            // the keys are constant, so this does not happen
        }
        return object;
    }
}
