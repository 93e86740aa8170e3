/*
 * Chooses the trajectory endpoint: when the remote toggle is allowed, its experiment's "ordertraj"
 * param is used, with the built-in host plus path as default; otherwise the host set by
 * setOrderTrajHost plus the path.
 */
package com.didi.map.google;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class OrderTrajUrls {

    private static final String HOST_GLOBAL = "https://api.example";

    private static final String ORDER_TRAJ_URL_PATH = "/navi/v1/ordertraj/";

    private static String HOST_OUT = HOST_GLOBAL;

    public static String getOrderTrajUrl() {

        IToggle toggle = Apollo.getToggle("global_driver_route_url_toggle");
        if (toggle != null && toggle.allow()) {
            return toggle.getExperiment().getParam("ordertraj", HOST_GLOBAL + ORDER_TRAJ_URL_PATH);
        } else {
            return HOST_OUT + ORDER_TRAJ_URL_PATH;
        }
    }

    public static void setOrderTrajHost(String host) {
        HOST_OUT = host;
    }
}
