/*
 * Wraps a NormalRouteFetcherV2 for route planning: the constructor initializes NetUtils and
 * creates the fetcher, while setOrderInfo and setCaller only store values. calculateRoute copies
 * the stored order info and caller into the fetcher on each request, so they must be set before
 * that call to apply. After destroy the fetcher is null and later requests do nothing.
 */
package com.didi.map.sdk.sharetrack.google.inner;

import android.content.Context;

import com.didi.map.sdk.sharetrack.callback.ISearchRouteCallback;
import com.didi.map.sdk.sharetrack.common.NetUtils;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.entity.RouteSearchOptions;
import com.didi.map.sdk.sharetrack.google.inner.net.NormalRouteFetcherV2;
import com.didichuxing.routesearchsdk.CallFrom;

/**
 * 路径规划
 */

public class RouteSearcher {
    private final static String TAG = "RouteSearcher";
    private NormalRouteFetcherV2 mFetcher;
    private Context mContext;
    private OrderInfo mOrderInfo;

    private CallFrom mCaller = CallFrom.UNKNOWN;

    public RouteSearcher(Context context) {
        NetUtils.init(context);
        mContext = context;
        mFetcher = new NormalRouteFetcherV2(context);
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        mOrderInfo = orderInfo;
    }

    public void calculateRoute(RouteSearchOptions routeSearchOptions,
                               ISearchRouteCallback iSearchRouteCallback) {
        // Returns without calling the callback, so callers get no result for null options or after
        // destroy.
        if (routeSearchOptions == null || mFetcher == null)
            return;

        mFetcher.setOrderInfo(mOrderInfo);
        mFetcher.setCaller(mCaller);
        mFetcher.calculateRoute(routeSearchOptions, iSearchRouteCallback);
    }

    public void stop() {
    }

    /**
     * 释放路径请求器
     */
    public void destroy() {
        stop();
        mFetcher = null;
    }

    public void setCaller(CallFrom from) {
        if (from == null) {
            return;
        }
        mCaller = from;
    }

}
