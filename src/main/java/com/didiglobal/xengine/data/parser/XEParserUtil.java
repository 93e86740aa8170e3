/*
 * Static helpers that read typed values from org.json and Gson objects. When a key is missing or
 * holds the wrong type, they return a caller-given default or null instead of throwing. The class
 * also converts between the two JSON libraries and builds per-template failure maps.
 */
package com.didiglobal.xengine.data.parser;

import com.didiglobal.xengine.data.exception.NoMatchException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class XEParserUtil {

    public static String optString(JSONObject json, String key, String fallback) {
        // org.json's isNull is true for an absent key as well as an explicit JSON null, so either
        // case, like a null object, yields the fallback.
        if (json != null && !json.isNull(key)) {
            return json.optString(key, fallback);
        }
        return fallback;
    }

    public static int getAsInt(String key, JsonObject jsonData, int defaultValue) {
        // jsonData must not be null. A string "12" converts to 12, while "abc" or a JSON null
        // throws inside the try, gets printed, and yields defaultValue.
        if (jsonData.has(key)) {
            try {
                return jsonData.get(key).getAsInt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static String getAsString(String key, JsonObject jsonData, String defaultValue) {
        if (jsonData.has(key)) {
            try {
                return jsonData.get(key).getAsString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static JSONObject parseJSONObject(JsonObject object) {
        String json = "";
        if (object != null && object.getAsJsonObject() != null) {
            // The Gson tree is serialized to text and reparsed by org.json, giving a separate
            // object; a parse failure is printed and null is returned.
            json = object.getAsJsonObject().toString();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JsonArray getAsArray(String key, JsonObject jsonData) {
        if (jsonData.has(key)) {
            try {
                return jsonData.get(key).getAsJsonArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null means the key is absent or its value is not an array.
        return null;
    }

    public static JsonObject getAsObject(String key, JsonObject jsonData) {
        if (jsonData.has(key)) {
            try {
                return jsonData.get(key).getAsJsonObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Map<String, Exception> parseFailedMap(Set<String> templateIdSet) {
        HashMap<String, Exception> ret = new HashMap<>();
        if (templateIdSet != null && !templateIdSet.isEmpty()) {
            for (String templateId : templateIdSet) {
                // Each template id gets its own exception; a null or empty set gives an empty map,
                // never null.
                ret.put(templateId, new NoMatchException("empty data"));
            }
        }
        return ret;
    }
}
