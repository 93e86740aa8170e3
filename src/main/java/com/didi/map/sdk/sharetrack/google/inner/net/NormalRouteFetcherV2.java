/*
 * Requests a driving route for a start and end point and reports the outcome through
 * ISearchRouteCallback. calculateRoute first announces the search, then stops early if a point is
 * missing or there is no network. Otherwise it builds a RoutePlanReq, adding the order id and
 * stage when setOrderInfo was called beforehand. It sends the encoded bytes through
 * SctxRoutePlanRequestor. Both the failure and the success answer end in finish, which always
 * gives the callback a non-null list.
 */
package com.didi.map.sdk.sharetrack.google.inner.net;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.flow.scene.order.serving.web.SctxRoutePlanRequestor;
import com.didi.map.google.util.ConvertUtil;
import com.didi.map.sdk.proto.driver_gl.DoublePoint;
import com.didi.map.sdk.proto.driver_gl.RoutePlanReq;
import com.didi.map.sdk.proto.driver_gl.RoutePlanRes;
import com.didi.map.sdk.sharetrack.callback.ISearchRouteCallback;
import com.didi.map.sdk.sharetrack.common.NetUtils;
import com.didi.map.sdk.sharetrack.entity.NaviRoute;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.entity.RouteSearchOptions;
import com.didichuxing.routesearchsdk.CallFrom;

import java.util.ArrayList;

/**
 * Asks the route plan server for the driving route of a search (with the order's id and stage)
 * and answers the callback on the main thread: the routes found, or none and the reason.
 */
public class NormalRouteFetcherV2 {
    private OrderInfo mOrderInfo;
    /** Who asks (kept with the fetcher; the route plan request names no caller). */
    private CallFrom mCaller = CallFrom.UNKNOWN;

    /**
     * Initialising NetUtils here lets isConnected consult the connectivity service; without a
     * context it reports connected.
     */
    public NormalRouteFetcherV2(Context context) {
        NetUtils.init(context);
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        mOrderInfo = orderInfo;
    }

    public void setCaller(CallFrom caller) {
        mCaller = caller;
    }

    public void calculateRoute(RouteSearchOptions options, final ISearchRouteCallback callback) {
        if (callback != null) {
            callback.onBeginToSearch();
        }
        // onBeginToSearch has already fired, so each early return still closes with
        // onFinishToSearch, an empty list and the reason.
        if (options.startPoint == null || options.endPoint == null) {
            finish(callback, null, "start and end point needed");
            return;
        }
        if (!NetUtils.isConnected()) {
            finish(callback, null, "network unavailable");
            return;
        }
        RoutePlanReq.Builder req = new RoutePlanReq.Builder()
                .startPoint(point(options.startPoint))
                .endPoint(point(options.endPoint));
        // The order fields are read when the request is built, so a later setOrderInfo only
        // affects the next search.
        if (mOrderInfo != null) {
            req.orderId(mOrderInfo.getOrderId()).orderStage(mOrderInfo.getOrderStage());
        }
        new SctxRoutePlanRequestor(new SctxRoutePlanRequestor.IRoutePlanCallback() {
            @Override
            public void onFailed(int ret, String msg, String reqId) {
                finish(callback, null, msg);
            }

            @Override
            public void onRoutePlanResRecv(RoutePlanRes res) {
                ArrayList<NaviRoute> routes = new ArrayList<>();
                NaviRoute route = new NaviRoute();
                // Only one route is produced, from the first route geometry, and the server's log
                // id serves as the route id.
                route.routeId = String.valueOf(res.logId);
                route.points = ConvertUtil.getLatLngListFromDiffGeoPoints(res.routeGeos.get(0));
                route.distanceMeters = res.distance == null ? 0 : res.distance;
                // eta is multiplied by 60 to fill etaSeconds, so eta 12 gives 720; a missing
                // distance or eta becomes 0.
                route.etaSeconds = res.eta == null ? 0 : res.eta * 60;
                routes.add(route);
                finish(callback, routes, null);
            }
        }).execute(req.build().toByteArray());
    }

    /**
     * Null routes become an empty list, so callbacks need no null check on the list; errMsg is
     * null on success.
     */
    private static void finish(ISearchRouteCallback callback, ArrayList<NaviRoute> routes, String errMsg) {
        if (callback != null) {
            callback.onFinishToSearch(routes == null ? new ArrayList<>() : routes, errMsg);
        }
    }

    /**
     * Each point carries the coordinates twice: as floats in lat/lng and at full double precision
     * in dlat/dlng.
     */
    private static DoublePoint point(LatLng latLng) {
        return new DoublePoint.Builder().lat((float) latLng.latitude).lng((float) latLng.longitude)
                .dlat(latLng.latitude).dlng(latLng.longitude).build();
    }
}
