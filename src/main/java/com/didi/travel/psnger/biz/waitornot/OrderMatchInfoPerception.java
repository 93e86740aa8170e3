package com.didi.travel.psnger.biz.waitornot;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * The offer to keep waiting for a nearby car that matched the order: its title and text, the
 * button's text and how many seconds the offer stands.
 */
public class OrderMatchInfoPerception extends BaseObject {
    private String title;
    private String text;
    private String buttonText;
    private int time;

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);
        JSONObject data = obj == null ? null : obj.optJSONObject("data");
        if (data != null) {
            title = data.optString("title");
            text = data.optString("text");
            buttonText = data.optString("button_text");
            time = data.optInt("time");
        }
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getButtonText() {
        return buttonText;
    }

    /** Seconds the offer stands. */
    public int getTime() {
        return time;
    }
}
