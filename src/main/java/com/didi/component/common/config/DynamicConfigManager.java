package com.didi.component.common.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-business switches the server hands out (e.g. "pricing_mode", "tip"). A switch not handed
 * out answers the caller's default.
 */
public class DynamicConfigManager {

    private static final DynamicConfigManager sInstance = new DynamicConfigManager();

    private final Map<String, Boolean> mConfigs = new HashMap<>();

    public static DynamicConfigManager getInstance() {
        return sInstance;
    }

    public synchronized void setConfig(int businessId, String key, boolean enable) {
        mConfigs.put(businessId + "_" + key, enable);
    }

    public synchronized boolean checkConfigEnable(int businessId, String key, boolean defaultValue) {
        Boolean value = mConfigs.get(businessId + "_" + key);
        return value == null ? defaultValue : value;
    }
}
