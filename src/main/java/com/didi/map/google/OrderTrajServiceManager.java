/*
 * Fetches a driver's trajectory for a time window and draws it as one line on the map.
 * setConfigParam must run before create, because create starts the request at once and skips it
 * when no params are set. On success the first returned trajectory is decoded into points, drawn
 * with the configured color and dp width, and passed to the params callback. destroy clears the
 * map, context and params, and the success callback checks all three, so a late response draws
 * nothing.
 */
package com.didi.map.google;

import android.content.Context;
import android.util.TypedValue;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.google.data.OrderTrajRoute;
import com.didi.map.sdk.proto.driver_gl.DiffGeoPoints;
import com.didi.map.sdk.proto.driver_gl.OrderTrajResponse;

import java.util.ArrayList;
import java.util.List;

public class OrderTrajServiceManager implements IOrderTrajService {
    private static final String TAG = "OrderTrajServiceManager";

    private Context mContext;

    private OrderTrajParams mParams;

    private Map mMap;

    private OrderTrajRoute orderTrajRoute;

    private List<LatLng> mRoutes;

    private Line mLine;

    @Override
    public void create(Context context, Map map) {
        mContext = context;
        mMap = map;
        orderTrajRoute = new OrderTrajRoute(mContext);
        startFetchOrderTraj();
    }

    @Override
    public void destroy() {
        // Runs before mMap is cleared, since removeLine does nothing once the map reference is
        // null.
        removeLine();
        if (orderTrajRoute != null) {
            // Only blocks new requests; a request already in flight still reports back, hence the
            // null checks in onSuccess.
            orderTrajRoute.destroy();
        }
        mParams = null;
        mContext = null;
        mMap = null;
    }

    @Override
    public void setConfigParam(OrderTrajParams param) {
        mParams = param;
    }

    @Override
    public void onMapVisible(boolean is3DBuildingShow) {

    }

    @Override
    public Line getLine() {
        return mLine;
    }

    public List<LatLng> getRoutes() {
        return mRoutes;
    }

    public void removeLine() {
        if (mMap != null && mLine != null) {
            mMap.remove(mLine);
            this.mLine = null;
        }
    }

    private void startFetchOrderTraj() {
        if (null == mParams) {
            return;
        }

        if (orderTrajRoute != null) {
            orderTrajRoute.requestRoute(mParams, new OrderTrajRoute.OrderTrajCallback() {

                // Failures are ignored: no line is drawn and the params callback is not called.
                @Override
                public void onFailed() {

                }

                @Override
                public void onSuccess(OrderTrajResponse response) {
                    if (mParams != null && mMap != null && mContext != null) {
                        if (!CollectionUtil.isEmpty(response.trajs)) {
                            // Only the first trajectory is drawn; any further entries are ignored.
                            mRoutes = getLatLngListFromDiffGeoPoints(response.trajs.get(0));
                            // applyDimension turns the dp width into pixels, e.g. 4 dp becomes 12
                            // px at density 3.
                            mLine = mMap.addLine(new LineOptions()
                                    .color(mParams.mLineColor)
                                    .width(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mParams.mLineWidth, mContext.getResources().getDisplayMetrics()))
                                    .setPoints(mRoutes)
                            );
                            if (null != mParams.callback) {
                                mParams.callback.onAddLine(mLine);
                            }
                        }
                    }
                }
            });
        }
    }

    // base point is in 1e-5 degrees; each delta is in hundredths of that unit
    private List<LatLng> getLatLngListFromDiffGeoPoints(DiffGeoPoints diffGeoPoints) {
        // Example: a base latitude of 3990000 gives 39.9; a delta of 150 adds 1.5 units, so the
        // next point is 3990001.5 / 100000 = 39.900015. If the two delta lists differ in length
        // only the base point is returned, and a null input or base gives an empty list.
        List<LatLng> ptList = new ArrayList<>();
        if (diffGeoPoints != null && diffGeoPoints.base != null) {
            double currLat = diffGeoPoints.base.lat.floatValue();
            double currLng = diffGeoPoints.base.lng.floatValue();
            LatLng currPt = new LatLng(currLat / 100000, currLng / 100000);
            ptList.add(currPt);

            if (diffGeoPoints.dlats.size() == diffGeoPoints.dlngs.size()) {
                for (int i = 0; i < diffGeoPoints.dlats.size(); i ++) {
                    currLat += diffGeoPoints.dlats.get(i) / 100.000000;
                    currLng += diffGeoPoints.dlngs.get(i) / 100.000000;
                    currPt = new LatLng(currLat / 100000, currLng / 100000);
                    ptList.add(currPt);
                }
            }
        }
        return ptList;
    }
}
