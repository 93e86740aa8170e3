package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/** The signed payment order of a tip, handed to the unified pay page. */
public class PrePayTipsModel extends BaseObject {
    public String sign;
    public String signType;
    public String bizContent;

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);
        JSONObject data = obj == null ? null : obj.optJSONObject("data");
        if (data != null) {
            sign = data.optString("sign", null);
            signType = data.optString("sign_type", null);
            bizContent = data.optString("biz_content", null);
        }
    }
}
