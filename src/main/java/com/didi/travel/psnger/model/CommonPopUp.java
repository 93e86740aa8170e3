package com.didi.travel.psnger.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A pop-up that the server attaches to an answer: its title, text, the link its button opens and
 * the button's text.
 */
public class CommonPopUp implements Serializable {
    public String title;
    public String content;
    public String url;
    public String buttonText;

    public void parse(JSONObject obj) {
        if (obj == null) {
            return;
        }
        title = obj.optString("title", null);
        content = obj.optString("content", null);
        url = obj.optString("url", null);
        buttonText = obj.optString("button_text", null);
    }

    /** What an answer leads to; the type is the number the server sends. */
    public enum PopUpActionType {
        POPUP(1);

        public final int type;

        PopUpActionType(int type) {
            this.type = type;
        }
    }
}
