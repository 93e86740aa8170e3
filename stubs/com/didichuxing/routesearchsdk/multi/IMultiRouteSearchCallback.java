// Stand-in for the maker's route-search SDK: what a multi-route request reports, its start and its answer (on the main thread).
package com.didichuxing.routesearchsdk.multi;

import com.didi.map.sdk.proto.driver_gl.MultiRoutePlanRes;

public interface IMultiRouteSearchCallback {
    void onBeginToSearch();

    /** The answer, or null with the error's text when the request failed. */
    void onFinishToSearch(MultiRoutePlanRes multiRoutePlanRes, String errMsg);
}
