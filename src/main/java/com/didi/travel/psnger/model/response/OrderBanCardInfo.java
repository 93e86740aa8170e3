package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * Whether the passenger may order: banStatus 0 is normal; otherwise ordering is suspended and
 * home shows the card (title, text, tips, a label leading to the details) and the popup.
 */
public class OrderBanCardInfo extends BaseObject {

    public int banStatus;
    public String globalId;
    public String title;
    public String content;
    public String tips;
    public String descLabel;
    public String detailUrl;
    public OrderBanPopInfo popInfo;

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
        banStatus = data.optInt("ban_status");
        globalId = data.optString("global_id");
        title = data.optString("title");
        content = data.optString("content");
        tips = data.optString("tips");
        descLabel = data.optString("desc_label");
        detailUrl = data.optString("detail_url");
        JSONObject pop = data.optJSONObject("pop_info");
        if (pop != null) {
            popInfo = new OrderBanPopInfo();
            popInfo.parse(pop);
        }
    }
}
