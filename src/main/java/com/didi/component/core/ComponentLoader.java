package com.didi.component.core;

import java.util.LinkedHashMap;
import java.util.Map;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * Loads register classes by name and keeps the component classes of each product by type.
 * A product's components are listed in the plain index {@code META-INF/component-index/<product>}
 * (one class a line, each carrying its own {@code @ComponentRegister}); the registry reads them
 * through {@link #loadIndex(String)}.
 */
public final class ComponentLoader {

    static final String INDEX_DIR = "META-INF/component-index/";

    private static final Map<String, Map<String, Class<? extends IComponent>>> sComponents = new LinkedHashMap<>();

    private ComponentLoader() {
    }

    /**
     * Loads and initialises the class, so that its static block runs. False when it is missing.
     */
    public static boolean load(String className) {
        try {
            Class.forName(className, true, classLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static synchronized void register(String product, String type, Class<? extends IComponent> clazz) {
        Map<String, Class<? extends IComponent>> types = sComponents.get(product);
        if (types == null) {
            types = new LinkedHashMap<>();
            sComponents.put(product, types);
        }
        types.put(type, clazz);
    }

    public static synchronized boolean isRegistered(String product) {
        return sComponents.containsKey(product);
    }

    /**
     * The class of the type: the product's own first, then any other product's.
     */
    public static synchronized Class<? extends IComponent> getComponentClass(String product, String type) {
        Map<String, Class<? extends IComponent>> types = sComponents.get(product);
        if (types != null && types.containsKey(type)) {
            return types.get(type);
        }
        for (Map<String, Class<? extends IComponent>> other : sComponents.values()) {
            if (other.containsKey(type)) {
                return other.get(type);
            }
        }
        return null;
    }

    /**
     * A new, not yet initialised component of the type; null when no product registered it.
     */
    public static IComponent newComponent(String product, String type) {
        Class<? extends IComponent> clazz = getComponentClass(product, type);
        if (clazz == null) {
            return null;
        }
        try {
            java.lang.reflect.Constructor<? extends IComponent> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create component " + clazz.getName(), e);
        }
    }

    /**
     * The classes listed in the product's index, in order; a class that is not in the build is
     * skipped.
     */
    public static java.util.List<Class<?>> loadIndex(String product) {
        java.util.List<Class<?>> classes = new java.util.ArrayList<>();
        for (String line : ServiceLoader.indexLines(INDEX_DIR + product)) {
            try {
                classes.add(Class.forName(line, false, classLoader()));
            } catch (ClassNotFoundException ignored) {
                // listed but not built
            }
        }
        return classes;
    }

    private static ClassLoader classLoader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : ComponentLoader.class.getClassLoader();
    }
}
