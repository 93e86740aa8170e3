/*
 * Keeps a static two-level map from toggle name to parameter name to value, so toggle parameters
 * can be served again without another lookup. Inner maps are created on first write, and no code
 * here removes entries.
 */
package com.didiglobal.oasis.common.apollo;

import java.util.HashMap;
import java.util.Map;

class OasApolloCache {

    private static Map<String, Map<String, Object>> sApolloCacheMap = new HashMap<>();

    static <T> T getValueFromCache(String toggleName, String param) {
        Map<String, Object> toggleMap = sApolloCacheMap.get(toggleName);
        if (toggleMap != null) {
            // Unchecked cast: the caller's expected type must match the stored value, or the cast
            // fails where the caller assigns it.
            return (T) toggleMap.get(param);
        }
        return null;
    }

    static <T> void putValueToCache(String toggleName, String param, T t) {
        Map<String, Object> toggleMap = sApolloCacheMap.get(toggleName);
        if (toggleMap == null) {
            toggleMap = new HashMap<>();
            sApolloCacheMap.put(toggleName, toggleMap);
        }
        if (toggleMap != null) {
            toggleMap.put(param, t);
        }
    }
}
