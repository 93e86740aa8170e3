package com.didi.travel.psnger.common.net.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the order service's requests: the parameters every request carries besides its own.
 */
public abstract class BaseRequest {

    /** A copy of the given parameters (none: an empty map) that the request may add to. */
    protected Map<String, Object> newParams(Map<String, Object> params) {
        Map<String, Object> all = new HashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        return all;
    }
}
