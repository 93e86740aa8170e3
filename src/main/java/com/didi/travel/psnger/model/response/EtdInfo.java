/*
 * Reads two ETD messages from JSON, one for the page and one for the bubble.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class EtdInfo extends BaseObject {
    public String etdBubble;
    public String etdPage;

    @Override
    protected void parse(JSONObject data) {
        // parse does not call super.parse, so only these two keys are read.
        if (data == null) {
            return;
        }
        this.etdPage = data.optString("etd_page_msg");
        this.etdBubble = data.optString("etd_bubble_msg");
    }
}
