package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * The card that stops a new order while a cash trip is unpaid: its texts, and what its button
 * does (type 1 opens the link, type 2 opens the unpaid detail popup).
 */
public class CashUnPayInterceptInfo extends BaseObject {

    public int type;
    public String link;
    public String cardTitle;
    public String cardContent;
    public String cardButtonText;

    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        if (obj == null) {
            return;
        }
        type = obj.optInt("type");
        link = obj.optString("link");
        cardTitle = obj.optString("title");
        cardContent = obj.optString("content");
        cardButtonText = obj.optString("button_text");
    }
}
