package com.didi.travel.psnger.utils;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers of the order SDK: lists of response objects parsed like the item given, and plain
 * Gson reads.
 */
public class JsonUtil<T extends BaseObject> {

    private static final Gson GSON = new Gson();

    /**
     * Parses every object of the array into a new instance of the item's class; entries that are
     * no objects are skipped. An empty list for a null array.
     */
    @SuppressWarnings("unchecked")
    public List<T> parseJSONArray(JSONArray array, T item) {
        List<T> list = new ArrayList<>();
        if (array == null || item == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            try {
                java.lang.reflect.Constructor<?> constructor = item.getClass().getDeclaredConstructor();
                constructor.setAccessible(true);
                T entry = (T) constructor.newInstance();
                entry.parse(obj.toString());
                list.add(entry);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create " + item.getClass(), e);
            }
        }
        return list;
    }

    public static ArrayList<String> parseJSONArrayString(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /** The object read from the JSON text; null when it is empty or malformed. */
    public static <E> E fromJson(String json, Class<E> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
