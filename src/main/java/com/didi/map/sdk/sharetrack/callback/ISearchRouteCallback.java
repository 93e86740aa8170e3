/*
 * Two-step search callback whose finish call carries both a route list and an error string.
 */
package com.didi.map.sdk.sharetrack.callback;

import com.didi.map.sdk.sharetrack.entity.NaviRoute;

import java.util.ArrayList;

public interface ISearchRouteCallback {

    //开始搜索
    public void onBeginToSearch();
    //搜索完毕
    public void onFinishToSearch(ArrayList<NaviRoute> routeList, String errMsg);


}
