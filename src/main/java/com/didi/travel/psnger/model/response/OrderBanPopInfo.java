package com.didi.travel.psnger.model.response;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The popup shown when a passenger whose ordering is suspended tries to order: title, text, the
 * button and the page with the details.
 */
public class OrderBanPopInfo implements Serializable {

    public String title;
    public String content;
    public String buttonText;
    public String detailUrl;

    public void parse(JSONObject obj) {
        if (obj == null) {
            return;
        }
        title = obj.optString("title");
        content = obj.optString("content");
        buttonText = obj.optString("button_text");
        detailUrl = obj.optString("detail_url");
    }
}
