// Stand-in for the maker's route-search SDK: a searcher that posts the request as a RoutePlanReq to the route-plan URL (answered by the stand-in route server through the map SDK's NetUtils) off the main thread and reports on the main thread.
package com.didichuxing.routesearchsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.util.NetUtils;
import com.didi.map.sdk.proto.driver_gl.DoublePoint;
import com.didi.map.sdk.proto.driver_gl.RoutePlanReq;
import com.didi.map.sdk.proto.driver_gl.RoutePlanRes;
import com.squareup.wire.Wire;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class RouteSearchApiFactory {

    static final String ROUTE_PLAN_URL = "https://apimap.example/navi/v1/routeplan/";
    private static final Executor WORKER = Executors.newSingleThreadExecutor();

    private RouteSearchApiFactory() {
    }

    public static IRouteSearchApi createRouteSearch(Context context) {
        return new IRouteSearchApi() {
            @Override
            public void calculateRoute(RouteSearchParam param, IRouteSearchCallback callback) {
                Handler main = new Handler(Looper.getMainLooper());
                if (callback != null) {
                    callback.onBeginToSearch();
                }
                WORKER.execute(() -> {
                    RoutePlanRes res = null;
                    String err = "";
                    try {
                        res = plan(param);
                        if (res.ret != null && res.ret != 0) {
                            err = res.msg;
                        }
                    } catch (Exception e) {
                        err = String.valueOf(e.getMessage());
                    }
                    RoutePlanRes answer = res;
                    String error = err;
                    main.post(() -> {
                        if (callback != null) {
                            callback.onFinishToSearch(answer, error);
                        }
                    });
                });
            }
        };
    }

    /** One request, answered on the calling thread. */
    public static RoutePlanRes plan(RouteSearchParam param) throws Exception {
        RoutePlanReq req = new RoutePlanReq.Builder()
                .startPoint(point(param.fromLat, param.fromLng))
                .endPoint(point(param.toLat, param.toLng))
                .token(param.token)
                .phoneNum(param.phoneNum)
                .countryId(param.countryId)
                .travelMode(param.travelMode)
                .build();
        return new Wire().parseFrom(NetUtils.doPost(ROUTE_PLAN_URL, req.toByteArray()), RoutePlanRes.class);
    }

    private static DoublePoint point(double lat, double lng) {
        return new DoublePoint.Builder().lat((float) lat).lng((float) lng).dlat(lat).dlng(lng).build();
    }
}
