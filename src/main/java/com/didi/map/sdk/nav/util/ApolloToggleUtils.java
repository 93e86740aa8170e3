package com.didi.map.sdk.nav.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Remote switches of the navigation layer.
 */
public final class ApolloToggleUtils {

    private ApolloToggleUtils() {
    }

    /** Whether frame rates are measured when the map flow switches scenes. */
    public static boolean getSwitchSceneToggle() {
        IToggle t = Apollo.getToggle("global_map_fps_switch_scene");
        return t != null && t.allow();
    }

    /** Whether the driver's car is drawn as a 3D model; no toggle name is known for it, so off. */
    public static boolean is3DCarEnabled() {
        return false;
    }
}
