/*
 * Callback with three notifications, where only the success one carries data, a list of routes.
 */
package com.didi.map.sdk.sharetrack.callback;

import com.didi.map.sdk.sharetrack.entity.NaviRoute;

import java.util.ArrayList;

public interface ISearchOffRouteCallback {
    //偏航路径搜索成功回调
    void onSuccess(ArrayList<NaviRoute> routeList);

    //偏航路径搜索页面操作并超过重试次数回调
    void onRetryFail();

    void onOffRoute();
}
