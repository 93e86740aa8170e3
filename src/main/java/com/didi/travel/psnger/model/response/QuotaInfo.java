/*
 * Reads a quota discount and its description from JSON; the key desc fills text, and super.parse
 * is not called.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class QuotaInfo extends BaseObject {
    public String discount;
    public String text;

    @Override
    protected void parse(JSONObject data) {
        if (data == null){
            return;
        }
        this.discount = data.optString("discount");
        this.text = data.optString("desc");
    }
}
