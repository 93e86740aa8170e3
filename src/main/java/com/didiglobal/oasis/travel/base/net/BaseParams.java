/*
 * Base for request parameter objects. Subclasses turn their fields into a map through
 * convertBean2Map, and getParams merges that map over the values added by addParam.
 */
package com.didiglobal.oasis.travel.base.net;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseParams {

    private Map<String, Object> customParams = new HashMap<String, Object>();

    public void addParam(String key, Object value) {
        customParams.put(key, value);
    }

    public final Map<String, Object> getParams() {
        Map<String, Object> beanParams = convertBean2Map();
        // Bean values overwrite custom entries with the same key. The same map instance is
        // returned and grows on every call.
        customParams.putAll(beanParams);
        return customParams;
    }

    protected void put(Map<String, Object> paramMap, String key, Object value) {
        // String.valueOf(null) yields "null", which is not empty, so a null value is stored as
        // "null". A value of " a " is stored as "a".
        String valueString = String.valueOf(value);
        if (TextUtils.isEmpty(valueString)) {
            paramMap.put(key, "");
        } else {
            paramMap.put(key, valueString.trim());
        }
    }

    protected abstract Map<String, Object> convertBean2Map();
}
