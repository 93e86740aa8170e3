/*
 * Wraps the route-search SDK for a single start-to-end request, with the search object made in the
 * constructor and dropped in destroy(). Results come through the SDK callback passed to each
 * request. After destroy(), requestRoute returns without calling anything.
 */
package com.didi.map.global.component.line.data;

import android.content.Context;

import com.didi.map.global.component.line.LineCompParams;
import com.didichuxing.routesearchsdk.CallFrom;
import com.didichuxing.routesearchsdk.IRouteSearchApi;
import com.didichuxing.routesearchsdk.IRouteSearchCallback;
import com.didichuxing.routesearchsdk.RouteSearchApiFactory;
import com.didichuxing.routesearchsdk.RouteSearchParam;

/**
 * Plans the route of a line from its start to its end through the route-search SDK. After
 * destroy() no more requests are made.
 */
public class NormalRoute {
    private IRouteSearchApi mRouteSearch;

    public NormalRoute(Context context) {
        mRouteSearch = RouteSearchApiFactory.createRouteSearch(context);
    }

    public void requestRoute(LineCompParams params, IRouteSearchCallback callback) {
        // Only start and end go into the request; way points are not sent. If either end is
        // missing, the request is skipped and no callback fires.
        if (mRouteSearch == null || params == null || params.start == null || params.end == null) {
            return;
        }
        mRouteSearch.calculateRoute(new RouteSearchParam.Builder(RouteSearchParam.BizType.GLOBAL,
                params.start.latitude, params.start.longitude, params.end.latitude, params.end.longitude, "")
                .setCaller(params.caller == null ? CallFrom.UNKNOWN : params.caller)
                .build(), callback);
    }

    public void destroy() {
        // Only drops the reference; nothing here cancels a request already sent.
        mRouteSearch = null;
    }
}
