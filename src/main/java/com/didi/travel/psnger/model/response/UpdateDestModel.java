package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * The order service's answer to a new destination during the trip: errno 0 when it was taken;
 * otherwise, when the answer has its own message (title and text), that is what the passenger
 * is shown.
 */
public class UpdateDestModel extends BaseObject {
    public boolean isHasErrMsg;
    public String title;
    public String text;

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);
        if (obj == null) {
            return;
        }
        JSONObject data = obj.optJSONObject("data");
        JSONObject src = data != null ? data : obj;
        title = src.optString("title", null);
        text = src.optString("text", null);
        isHasErrMsg = title != null || text != null;
    }
}
