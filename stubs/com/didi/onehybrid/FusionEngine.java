// Stand-in for the maker's hybrid web container (OneHybrid): keeps the JS-bridge modules that businesses export by name; there is no web container here to load them.
package com.didi.onehybrid;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FusionEngine {
    private static final Map<String, Class<?>> MODULES = new LinkedHashMap<>();

    private FusionEngine() {
    }

    /** Makes the module class callable from pages under the name. */
    public static synchronized void export(String name, Class<?> module) {
        if (name != null && module != null) {
            MODULES.put(name, module);
        }
    }

    public static synchronized Class<?> getExportModule(String name) {
        return MODULES.get(name);
    }
}
