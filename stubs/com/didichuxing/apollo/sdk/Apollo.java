// Stand-in for the maker's toggle SDK: every toggle is off unless set with setToggle (no toggle server).
package com.didichuxing.apollo.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Apollo {
    private static final Map<String, Boolean> TOGGLES = new ConcurrentHashMap<>();

    private Apollo() {
    }

    public static IToggle getToggle(String name) {
        final boolean allow = Boolean.TRUE.equals(TOGGLES.get(name));
        return new IToggle() {
            @Override
            public boolean allow() {
                return allow;
            }
        };
    }

    /** Turns a toggle on or off for later getToggle calls. */
    public static void setToggle(String name, boolean allow) {
        TOGGLES.put(name, allow);
    }
}
