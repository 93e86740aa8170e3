/*
 * Pairs a scene name with the JSON data that belongs to it, kept in public mutable fields.
 */
package com.didiglobal.xengine.data.model;

import com.google.gson.JsonObject;

public class XEDataResult {

    public String scene;
    public JsonObject theData;

    public XEDataResult(String scene, JsonObject theData) {
        this.scene = scene;
        this.theData = theData;
    }
}
