/*
 * Plans a route through several stops on one background thread and posts the combined result back
 * to the main looper. The stops list runs start, then each way point, then end, so N stops give
 * N-1 planning calls made one after another. onBeginToSearch runs right away on the calling
 * thread, and onFinishToSearch runs later on the main thread. destroy() shuts the worker down and
 * nulls it, after which requestRoute returns without calling back.
 */
package com.didi.map.global.component.line.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.component.line.param.MultiLineCompParams;
import com.didi.map.sdk.proto.driver_gl.MultiRoutePlanRes;
import com.didi.map.sdk.proto.driver_gl.RoutePlanRes;
import com.didichuxing.routesearchsdk.CallFrom;
import com.didichuxing.routesearchsdk.RouteSearchApiFactory;
import com.didichuxing.routesearchsdk.RouteSearchParam;
import com.didichuxing.routesearchsdk.multi.IMultiRouteSearchCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plans a multi-destination line: one route from start to the first way point, from there to the
 * next, and so on to end. The answer holds the routes in that order; if one stretch fails the
 * answer is null with the error. After destroy() no more requests are made.
 */
public class MultiLineRoute {
    /**
     * With a single thread, a second requestRoute waits until the first has planned all of its
     * stretches.
     */
    private ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public MultiLineRoute(Context context) {
    }

    public void requestRoute(MultiLineCompParams params, IMultiRouteSearchCallback callback) {
        if (mWorker == null || params == null || params.start == null || params.end == null) {
            return;
        }
        List<LatLng> stops = new ArrayList<>();
        stops.add(params.start);
        if (params.wayPoints != null) {
            stops.addAll(params.wayPoints);
        }
        stops.add(params.end);
        CallFrom caller = params.caller == null ? CallFrom.UNKNOWN : params.caller;
        if (callback != null) {
            callback.onBeginToSearch();
        }
        mWorker.execute(() -> {
            List<RoutePlanRes> routes = new ArrayList<>();
            String error = "";
            try {
                // For example, start, A, end makes three stops and two plans: start to A, then A
                // to end.
                for (int i = 1; i < stops.size(); i++) {
                    LatLng from = stops.get(i - 1), to = stops.get(i);
                    RoutePlanRes res = RouteSearchApiFactory.plan(new RouteSearchParam.Builder(
                            RouteSearchParam.BizType.GLOBAL, from.latitude, from.longitude, to.latitude, to.longitude, "")
                            .setCaller(caller).build());
                    // A missing ret or any value other than 0 stops the loop, so the remaining
                    // stretches are not planned.
                    if (res.ret == null || res.ret != 0) {
                        throw new IllegalStateException(res.msg);
                    }
                    routes.add(res);
                }
            } catch (Exception e) {
                // One failed stretch throws away the routes already planned, and the callback gets
                // null along with the message.
                routes = null;
                // String.valueOf turns a null message into the text "null" rather than a null
                // error.
                error = String.valueOf(e.getMessage());
            }
            // On success the answer has ret 0 and keeps the routes in stretch order.
            MultiRoutePlanRes answer = routes == null ? null
                    : new MultiRoutePlanRes.Builder().ret(0).routes(routes).build();
            // error is reassigned in the catch block, so it is not effectively final. Copying it
            // into err lets the posted lambda capture it.
            String err = error;
            // Posting to the main looper means the callback runs on the UI thread.
            mMain.post(() -> {
                if (callback != null) {
                    callback.onFinishToSearch(answer, err);
                }
            });
        });
    }

    public void destroy() {
        if (mWorker != null) {
            // shutdown() still runs tasks already submitted but takes no new ones; a queued plan
            // can therefore still call back after destroy().
            mWorker.shutdown();
            mWorker = null;
        }
    }
}
