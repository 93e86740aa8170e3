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
    /** Title and text the card switches to once the offer's time is up; empty when it stays. */
    private String endTitle;
    private String endText;
    /** The notification posted at that switch. */
    private String pushTitle;
    private String pushText;

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);
        JSONObject data = obj == null ? null : obj.optJSONObject("data");
        if (data != null) {
            title = data.optString("title");
            text = data.optString("text");
            buttonText = data.optString("button_text");
            time = data.optInt("time");
            endTitle = data.optString("end_title");
            endText = data.optString("end_text");
            pushTitle = data.optString("push_title");
            pushText = data.optString("push_text");
        }
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getEndTitle() {
        return endTitle;
    }

    public String getEndText() {
        return endText;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushText() {
        return pushText;
    }

    public String getButtonText() {
        return buttonText;
    }

    /** Seconds the offer stands. */
    public int getTime() {
        return time;
    }
}
