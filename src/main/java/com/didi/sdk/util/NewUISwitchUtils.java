package com.didi.sdk.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Switches between the old and the new UI of the home page, the estimate, the trip and the
 * city configuration; each is a toggle, off by default.
 */
public class NewUISwitchUtils {

    public static boolean isHomeNewUI() {
        return Apollo.getToggle("global_passenger_home_new_ui").allow();
    }

    /**
     * How the new home panel may be dragged: 0 when the new home UI is off, else the toggle's
     * "drag" parameter (1 or 2).
     */
    public static int getHomeNewUIDragStatus() {
        IToggle toggle = Apollo.getToggle("global_passenger_home_new_ui");
        if (!toggle.allow()) {
            return 0;
        }
        return toggle.getExperiment().getParam("drag", 1);
    }

    public static boolean isEstimateNewUI() {
        return Apollo.getToggle("global_passenger_estimate_new_ui").allow();
    }

    public static boolean isNewJapanEstimate() {
        return Apollo.getToggle("global_passenger_japan_estimate_new_ui").allow();
    }

    public static boolean isNewTrip() {
        return Apollo.getToggle("global_passenger_new_trip").allow();
    }

    public static boolean isNewOneConf() {
        return Apollo.getToggle("global_passenger_new_one_conf").allow();
    }
}
