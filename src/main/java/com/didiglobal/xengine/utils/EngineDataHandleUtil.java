package com.didiglobal.xengine.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Helpers of the data-handle instruction.
 */
public class EngineDataHandleUtil {

    /**
     * A copy of the response whose "list" keeps only the modules (card ids or templates) that
     * stay in the current scene; without a module list the response is returned as it is.
     */
    public static JsonObject reconstructOriginData(List<String> modules, JsonObject data) {
        if (modules == null || data == null) {
            return data;
        }
        JsonObject copy = data.deepCopy();
        copy.remove("xEngine_data_handle");
        if (copy.has("list") && copy.get("list").isJsonArray()) {
            JsonArray kept = new JsonArray();
            for (JsonElement item : copy.getAsJsonArray("list")) {
                if (item.isJsonObject() && (matches(modules, item.getAsJsonObject(), "id")
                        || matches(modules, item.getAsJsonObject(), "template"))) {
                    kept.add(item);
                }
            }
            copy.add("list", kept);
        }
        return copy;
    }

    private static boolean matches(List<String> modules, JsonObject item, String key) {
        return item.has(key) && !item.get(key).isJsonNull() && modules.contains(item.get(key).getAsString());
    }
}
