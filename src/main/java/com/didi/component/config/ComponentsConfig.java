package com.didi.component.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Which common component set ("mexico_common", "brazil_common", ...) serves each business id.
 * The first registration of an id wins.
 */
public class ComponentsConfig {

    private static final ComponentsConfig INSTANCE = new ComponentsConfig();

    private final Map<Integer, String> components = new HashMap<>();

    private ComponentsConfig() {
    }

    public static ComponentsConfig get() {
        return INSTANCE;
    }

    public synchronized void checkOrAddComponent(int businessId, String componentName) {
        if (componentName != null && !components.containsKey(businessId)) {
            components.put(businessId, componentName);
        }
    }

    /**
     * The component set of the business id, null when none was registered.
     */
    public synchronized String getComponentName(int businessId) {
        return components.get(businessId);
    }
}
