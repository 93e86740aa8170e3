/*
 * Keeps one lazily created instance per class in a static map, creating each by reflection through
 * the class's declared no-argument constructor.
 */
package com.didi.sdk.util;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance per class, made on first use through the class's no-argument constructor, which
 * may be private.
 */
public class SingletonHolder {

    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    public static <T> T getInstance(Class<T> clazz) {
        // Locking the map makes the lookup and the insert one step, so two threads cannot create
        // two instances of one class here.
        synchronized (INSTANCES) {
            Object instance = INSTANCES.get(clazz);
            if (instance == null) {
                instance = create(clazz);
                INSTANCES.put(clazz, instance);
            }
            return clazz.cast(instance);
        }
    }

    private static <T> T create(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            // A class without a no-argument constructor, or an abstract one, ends here; nothing is
            // cached, so the next call tries again.
            throw new IllegalStateException("cannot create " + clazz.getName(), e);
        }
    }
}
