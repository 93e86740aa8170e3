/*
 * Turns objects into JSON with one default Gson, shared and reused across calls.
 */
package com.didi.soda.customer.foundation.util;

import com.google.gson.Gson;

/**
 * JSON of the food-delivery business.
 */
public final class GsonUtil {
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
