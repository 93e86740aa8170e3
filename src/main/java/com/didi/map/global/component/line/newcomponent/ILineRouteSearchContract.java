/*
 * Route-search contract that joins RouteSearchCallBack and IDataComponent. It adds a setter for a
 * listener, and that listener receives the route plan response through onGetRouteResult.
 */
package com.didi.map.global.component.line.newcomponent;

import com.didi.map.global.component.line.data.RouteLineDatePresenter;
import com.didi.map.sdk.component.IDataComponent;
import com.didi.map.sdk.proto.driver_gl.RoutePlanRes;

public interface ILineRouteSearchContract extends RouteLineDatePresenter.RouteSearchCallBack, IDataComponent {
    void setLineRouteSearchListener(RouteSearchListener listener);

    interface RouteSearchListener {
        void onGetRouteResult(RoutePlanRes routeLineRes);
    }
}
