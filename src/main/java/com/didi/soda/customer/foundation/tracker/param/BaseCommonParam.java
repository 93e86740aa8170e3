/*
 * Keeps string parameters in a private map for subclasses in this package. putParam treats a null
 * or empty value as a removal, so it never stores blank values, and copyParams merges another
 * instance's entries in, overwriting equal keys.
 */
package com.didi.soda.customer.foundation.tracker.param;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

abstract class BaseCommonParam {
    private Map<String, String> mParamsMap = new HashMap<>();

    void putParam(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            removeParam(key);
        } else {
            mParamsMap.put(key, value);
        }
    }

    void removeParam(String key) {
        mParamsMap.remove(key);
    }

    String getParam(String key) {
        return mParamsMap.get(key);
    }

    void copyParams(BaseCommonParam other) {
        mParamsMap.putAll(other.mParamsMap);
    }

    Map<String, String> getParams() {
        // Returns the live map, not a copy, so caller changes affect this object.
        return mParamsMap;
    }
}
