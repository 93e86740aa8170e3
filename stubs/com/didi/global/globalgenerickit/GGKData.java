// Stand-in for the maker's generic template kit: a server template (name, CDN, data) with the listener of its events.
package com.didi.global.globalgenerickit;

import org.json.JSONObject;

public class GGKData {

    public interface CDNCallback {
        void onCDNCached();
    }

    private String template;
    private String cdn;
    private JSONObject data;
    private CDNCallback cdnCallback;
    private CommonEventListener eventListener;

    /** Reads "template", "cdn" and "data" of the server JSON. */
    public GGKData parse(JSONObject json) {
        if (json != null) {
            template = json.optString("template", null);
            cdn = json.optString("cdn", null);
            data = json.optJSONObject("data");
        }
        return this;
    }

    public String getTemplate() {
        return template;
    }

    public String getCdn() {
        return cdn;
    }

    public JSONObject getData() {
        return data;
    }

    public void setCDNCallback(CDNCallback callback) {
        cdnCallback = callback;
    }

    public CDNCallback getCDNCallback() {
        return cdnCallback;
    }

    public void setEventListener(CommonEventListener listener) {
        eventListener = listener;
    }

    public CommonEventListener getEventListener() {
        return eventListener;
    }
}
