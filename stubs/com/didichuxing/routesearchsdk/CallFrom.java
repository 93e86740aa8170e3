// Stand-in for the maker's route-search SDK: which page a route request comes from (sent with it).
package com.didichuxing.routesearchsdk;

public enum CallFrom {
    UNKNOWN,
    ALTER_PICKUP_PAGE,
    ORDERROUTEAPI,
    ORDERROUTEAPI_BUBBLE,
    ORDERROUTEAPI_DRIVER_DISPATCH
}
