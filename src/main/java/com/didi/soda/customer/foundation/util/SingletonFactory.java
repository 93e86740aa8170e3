/*
 * Keeps one instance per class in a shared map, made through the class's no-argument constructor
 * on the first get and returned on every later get.
 */
package com.didi.soda.customer.foundation.util;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance per class (storages, helpers), made on first use.
 */
public final class SingletonFactory {
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    private SingletonFactory() {
    }

    /**
     * Synchronized so that two threads asking for the same class at once cannot both construct it;
     * a failed construction throws IllegalStateException and stores nothing, so the next call
     * tries again.
     */
    public static synchronized <T> T get(Class<T> type) {
        Object instance = INSTANCES.get(type);
        if (instance == null) {
            try {
                instance = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make " + type.getName(), e);
            }
            INSTANCES.put(type, instance);
        }
        return type.cast(instance);
    }
}
