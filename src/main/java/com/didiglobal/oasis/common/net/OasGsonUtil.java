/*
 * Passes each call unchanged to GsonUtil of the travel base.
 */
package com.didiglobal.oasis.common.net;

import com.didiglobal.oasis.travel.base.net.GsonUtil;

/**
 * Gson helper of the oasis common layer (push payloads, IM cards).
 */
public class OasGsonUtil {

    /**
     * Extends GsonUtil's listener so callers of fromJsonAsync implement only this type; it adds
     * nothing.
     */
    public interface OnFromJsonListener<T> extends GsonUtil.OnFromJsonListener<T> {
    }

    public static <T> T fromJson(String json, Class<T> clz) {
        return GsonUtil.fromJson(json, clz);
    }

    public static String toJson(Object o) {
        return GsonUtil.toJson(o);
    }

    public static <T> void fromJsonAsync(String json, Class<T> clz, OnFromJsonListener<T> listener) {
        GsonUtil.fromJsonAsync(json, clz, listener);
    }
}
