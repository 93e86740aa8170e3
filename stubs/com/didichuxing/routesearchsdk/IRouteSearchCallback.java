// Stand-in for the maker's route-search SDK: what a route request reports, its start and its answer (on the main thread).
package com.didichuxing.routesearchsdk;

import com.didi.map.sdk.proto.driver_gl.RoutePlanRes;

public interface IRouteSearchCallback {
    void onBeginToSearch();

    /** The answer, or null with the error's text when the request failed. */
    void onFinishToSearch(RoutePlanRes routePlanRes, String errMsg);
}
