package com.didi.sdk.webview;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a web page screen opens: its URL, title, cache use and the query parameters added to the
 * URL. Passed to the screen as the intent extra "web_view_model".
 */
public class WebViewModel implements Serializable {

    public String url;
    public String title;
    public boolean isSupportCache = true;
    public boolean isPostBaseParams = true;
    /** Whether the app's common parameters are added to the url. */
    public boolean isAddCommonParam;

    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public void addParam(String key, String value) {
        if (key != null) {
            params.put(key, value == null ? "" : value);
        }
    }

    public Map<String, String> getParams() {
        return params;
    }
}
