package com.didi.sdk.global.common.com;

import org.json.JSONObject;

/**
 * The estimate's enterprise_info: whether the rider can charge the trip to a company account.
 */
public class EnterpriseInfo {

    public boolean isEnterpriseUser;
    public String tips;

    public void parse(JSONObject obj) {
        if (obj == null) {
            return;
        }
        isEnterpriseUser = obj.optInt("is_enterprise_user") == 1;
        tips = obj.optString("tips");
    }
}
