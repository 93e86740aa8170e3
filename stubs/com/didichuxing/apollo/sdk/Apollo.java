// Stand-in for the maker's toggle SDK: every toggle is off, with no parameters, unless set with setToggle/setParam (no toggle server).
package com.didichuxing.apollo.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Apollo {
    private static final Map<String, Boolean> TOGGLES = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> PARAMS = new ConcurrentHashMap<>();

    /** Where the toggles come from; a debug hook may put another source here. */
    private static IApollo mApollo = new ApolloImpl();

    private Apollo() {
    }

    public static IToggle getToggle(String name) {
        return mApollo.getToggle(name);
    }

    /** The toggle; one never set answers defaultValue. */
    public static IToggle getToggle(String name, boolean defaultValue) {
        return mApollo.getToggle(name, defaultValue);
    }

    /** The toggle as set with setToggle/setParam; one never set answers defaultValue. */
    static IToggle setToggleOf(String name, boolean defaultValue) {
        Boolean set = TOGGLES.get(name);
        final boolean allow = set == null ? defaultValue : set;
        final Map<String, Object> params = PARAMS.get(name);
        final IExperiment experiment = new IExperiment() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getParam(String key, T defaultValue) {
                Object value = params == null ? null : params.get(key);
                if (value == null || (defaultValue != null && !defaultValue.getClass().isInstance(value))) {
                    return defaultValue;
                }
                return (T) value;
            }
        };
        return new IToggle() {
            @Override
            public boolean allow() {
                return allow;
            }

            @Override
            public IExperiment getExperiment() {
                return experiment;
            }
        };
    }

    /** Turns a toggle on or off for later getToggle calls. */
    public static void setToggle(String name, boolean allow) {
        TOGGLES.put(name, allow);
    }

    /** Sets one experiment parameter of a toggle for later getToggle calls. */
    public static void setParam(String name, String key, Object value) {
        PARAMS.computeIfAbsent(name, k -> new ConcurrentHashMap<>()).put(key, value);
    }
}
