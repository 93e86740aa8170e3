package com.didi.safetoolkit.net;

import java.util.Map;

/**
 * Parameters of the safety toolkit's requests.
 */
final class SfHttpParamUtil {
    private SfHttpParamUtil() {
    }

    /** Puts a plain value as its text. */
    static void put(Map<String, Object> params, String name, Object value) {
        params.put(name, String.valueOf(value));
    }

    /** The request's own parameters with the common ones that every request carries. */
    static Map<String, Object> createCommonParams(Map<String, Object> params) {
        params.put("platform", "android");
        params.put("lang", java.util.Locale.getDefault().toLanguageTag());
        return params;
    }
}
