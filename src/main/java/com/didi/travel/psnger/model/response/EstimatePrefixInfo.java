/*
 * Reads the matched and unmatched prefix strings from JSON; on null data both stay null, and a
 * missing key gives an empty string.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class EstimatePrefixInfo extends BaseObject {
    public String matchedPrefix;
    public String unmatchedPrefix;

    @Override
    protected void parse(JSONObject data) {
        super.parse(data);
        if (data == null) {
            return;
        }
        this.matchedPrefix = data.optString("matched_prefix");
        this.unmatchedPrefix = data.optString("unmatched_prefix");
    }
}
