package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * The safety training the passenger is asked to take before ordering: the card's title and text,
 * and a label leading to the training page.
 */
public class SafetyTrainCardInfo extends BaseObject {

    public String title;
    public String content;
    public String descLabel;
    public String detailUrl;

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);
        JSONObject data = obj == null ? null : obj.optJSONObject("data");
        if (data == null) {
            return;
        }
        title = data.optString("title");
        content = data.optString("content");
        descLabel = data.optString("desc_label");
        detailUrl = data.optString("detail_url");
    }
}
