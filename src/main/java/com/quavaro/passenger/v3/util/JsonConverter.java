package com.quavaro.passenger.v3.util;

import com.google.gson.Gson;

/**
 * JSON text to and from model objects, as stored in the JSON columns of the database.
 */
public final class JsonConverter {
    private static final Gson GSON = new Gson();

    private JsonConverter() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Null for null text. */
    public static <T> T parse(String json, Class<T> klass) {
        return json == null ? null : GSON.fromJson(json, klass);
    }
}
