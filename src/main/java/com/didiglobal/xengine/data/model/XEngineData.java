/*
 * Holds a request key with its Gson data and an optional trace id; the two-argument constructor
 * leaves traceId null.
 */
package com.didiglobal.xengine.data.model;

import com.google.gson.JsonObject;

public class XEngineData {
    public String requestKey;
    public JsonObject jsonObject;
    public String traceId;

    public XEngineData(String requestKey, JsonObject jsonObject) {
        this.requestKey = requestKey;
        this.jsonObject = jsonObject;
    }

    public XEngineData(String requestKey, JsonObject jsonObject, String traceId) {
        this.requestKey = requestKey;
        this.jsonObject = jsonObject;
        this.traceId = traceId;
    }
}
