// Stand-in for the maker's route-search SDK: a route searcher as RouteSearchApiFactory makes it.
package com.didichuxing.routesearchsdk;

public interface IRouteSearchApi {
    void calculateRoute(RouteSearchParam param, IRouteSearchCallback callback);
}
