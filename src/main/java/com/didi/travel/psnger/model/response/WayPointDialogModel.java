package com.didi.travel.psnger.model.response;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One button of the stops-change dialog: its text.
 */
public class WayPointDialogModel implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    /** The button read from its JSON; null when there is none. */
    static WayPointDialogModel from(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        WayPointDialogModel model = new WayPointDialogModel();
        model.content = obj.optString("content");
        return model;
    }
}
