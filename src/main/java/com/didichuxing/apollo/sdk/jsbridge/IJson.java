/*
 * Interface for objects that can express themselves as an org.json JSONObject.
 */
package com.didichuxing.apollo.sdk.jsbridge;

import org.json.JSONObject;

public interface IJson {

    public JSONObject toJsonObject();
}
