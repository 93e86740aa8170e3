package com.didiglobal.domainprocessor;

import java.util.HashMap;
import java.util.Map;

/**
 * Values the app's domain layer shares by name (the country code of the configuration, for
 * one); one container for the app (SingletonHolder).
 */
public class DomainDataContainer {

    private final Map<String, Object> mData = new HashMap<>();

    public synchronized void putData(String key, Object value) {
        mData.put(key, value);
    }

    /** The value as text; null when none is kept. */
    public synchronized String getStringData(String key) {
        Object value = mData.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
