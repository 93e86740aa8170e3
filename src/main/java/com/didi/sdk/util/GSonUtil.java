/*
 * Converts between JSON text and objects with one static Gson instance; the Type overload serves
 * generic targets such as lists, with the same null rules as the Class one.
 */
package com.didi.sdk.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * JSON to objects and back with one shared Gson; bad JSON gives null.
 */
public class GSonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T objectFromJson(String json, Class<T> clazz) {
        // Null or empty input returns null without calling Gson, and a parse failure is also null,
        // so callers cannot tell bad JSON from no JSON.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T objectFromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String jsonFromObject(Object object) {
        // A null object gives null rather than the text "null" Gson would write.
        return object == null ? null : GSON.toJson(object);
    }
}
