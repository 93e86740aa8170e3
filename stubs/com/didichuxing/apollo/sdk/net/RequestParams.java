// Stand-in for the maker's toggle SDK: the parameters of a toggle request (name/value pairs).
package com.didichuxing.apollo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    public RequestParams add(String name, String value) {
        params.put(name, value);
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
