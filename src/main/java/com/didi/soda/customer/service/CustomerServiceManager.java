package com.didi.soda.customer.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the food-delivery services by their interface.
 */
public final class CustomerServiceManager {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        register(IToolsService.class, new ToolsService());
    }

    private CustomerServiceManager() {
    }

    public static synchronized <T> void register(Class<T> service, T impl) {
        SERVICES.put(service, impl);
    }

    /** The service for the interface; throws when none is registered. */
    public static synchronized <T> T getService(Class<T> service) {
        Object impl = SERVICES.get(service);
        if (impl == null) {
            throw new IllegalStateException("No food-delivery service for " + service.getName());
        }
        return service.cast(impl);
    }
}
