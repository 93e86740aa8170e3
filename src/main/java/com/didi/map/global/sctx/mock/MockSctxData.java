/*
 * Simulates a driver's trip for testing: it requests one route between two points and then replays
 * it point by point as order-route responses. startMock stores the endpoints and context and
 * starts the route search. The search callback fills the driver locations, and until it does,
 * getMockData returns null. Each getMockData call builds a response at the next location and
 * advances the index, stopping once the second-to-last location has been used. reset clears the
 * replay so that a new startMock can begin.
 */
package com.didi.map.global.sctx.mock;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DDSphericalUtil;
import com.didi.map.google.util.ConvertUtil;
import com.didi.map.sdk.proto.driver_gl.DiffGeoPoints;
import com.didi.map.sdk.proto.driver_gl.DoublePoint;
import com.didi.map.sdk.proto.driver_gl.LocationSource;
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.driver_gl.RoutePlanRes;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.routesearchsdk.CallFrom;
import com.didichuxing.routesearchsdk.IRouteSearchCallback;
import com.didichuxing.routesearchsdk.RouteSearchApiFactory;
import com.didichuxing.routesearchsdk.RouteSearchParam;

import java.util.ArrayList;
import java.util.List;

public class MockSctxData {

    private Context mContext;

    /**
     * Replay positions, which are the route points shifted by 0.0001 degrees in both latitude and
     * longitude.
     */
    private List<LatLng> mDriverLocations = new ArrayList<>();

    /**
     * Index of the next location to replay, advanced by getMockData and set back to 0 by reset.
     */
    private int mRequestIndex;

    /**
     * First route geometry from the search, sent whole in every response.
     */
    private DiffGeoPoints mRoutePoints;


    private long mGpsTimeStamp;
    /**
     * While true, each response carries the current time as its GPS time; when false, the first
     * time taken is reused.
     */
    private boolean mIsGpsTimeStampChange = true;

    private SharedPreferences gPreferences;
    /**
     * 司机一次轨迹id
     **/
    private long mRouteId;

    private LatLng mStartPoint;
    private LatLng mEndPoint;


    public void startMock(Context context, LatLng startPoint, LatLng endPoint) {
        this.mStartPoint = startPoint;
        this.mEndPoint = endPoint;
        this.mContext = context;
        gPreferences = SystemUtils.getSharedPreferences(context, "settings", android.content.Context
                .MODE_PRIVATE);
        routeSearch();
    }

    public MapPassengeOrderRouteRes getMockData() {
        //服务结束了，认为仿真结束
        if (mRequestIndex >= mDriverLocations.size() - 1) {
            return null;
        }
        MapPassengeOrderRouteRes mapPassengeOrderRouteRes = buildMapPassengeOrderRouteRes(mRoutePoints);
        mRequestIndex++;

        return mapPassengeOrderRouteRes;
    }


    private MapPassengeOrderRouteRes buildMapPassengeOrderRouteRes(DiffGeoPoints routePoints) {


        // Each countdown figure is (size - index) * 1000, so 5 locations at index 1 give 4000,
        // passed twice as a number and once as a string. Both timestamps are divided by 1000.
        MapPassengeOrderRouteRes mainOrderRouteRes = new MapPassengeOrderRouteRes(0, "", mRouteId,
                new DoublePoint((float) mDriverLocations.get(mRequestIndex).latitude, (float) mDriverLocations.get
                        (mRequestIndex).longitude, mDriverLocations.get(mRequestIndex).longitude, mDriverLocations
                        .get(mRequestIndex).latitude, "", "", "", 10, 10.0, System.currentTimeMillis() / 1000,
                        getGpsTimeStamp() / 1000, LocationSource.Network, 0), (mDriverLocations.size() - mRequestIndex)
                * 1000,
                "" + (mDriverLocations.size() - mRequestIndex) * 1000, (mDriverLocations.size() - mRequestIndex) *
                1000, getHeading(), null, null, System.currentTimeMillis(), routePoints, null, null, null, null, null,
                null, 1L, 0, null, null, null, null, null, null, null, null, null, null, null, 0,
                null);
        return mainOrderRouteRes;
    }

    private Long getGpsTimeStamp() {
        if (mIsGpsTimeStampChange) {
            return System.currentTimeMillis();
        } else {
            if (mGpsTimeStamp <= 0) {
                mGpsTimeStamp = System.currentTimeMillis();
            }
            return mGpsTimeStamp;
        }
    }

    private int getHeading() {
        int heading = 0;
        if (mRequestIndex < mDriverLocations.size() - 1) {
            // The heading is shifted by 360 and taken modulo 360 so it lands in 0 to 359; for
            // example, -90 becomes 270.
            heading = (int) (DDSphericalUtil.computeHeading(mDriverLocations.get(mRequestIndex),
                    mDriverLocations.get(mRequestIndex + 1)) + 360) % 360;
        } else {
            // At the last location the heading of the final segment is reused, which needs at
            // least two locations.
            heading = (int) (DDSphericalUtil.computeHeading(mDriverLocations.get(mDriverLocations.size() - 2),
                    mDriverLocations.get(mDriverLocations.size() - 1)) + 360) % 360;
        }
        return heading;
    }

    /**
     * 获取模拟路线数据
     */
    public void routeSearch() {

        // The stored endpoints are dereferenced here, so startMock must have set them first.
        double fromLat = mStartPoint.latitude;
        double fromLng = mStartPoint.longitude;
        double toLat = mEndPoint.latitude;
        double toLng = mEndPoint.longitude;

        String token = "YOUR_ROUTE_SEARCH_TOKEN";
        RouteSearchParam param = new RouteSearchParam.Builder(RouteSearchParam.BizType.GLOBAL, fromLat,
                fromLng, toLat, toLng, token).setCaller(CallFrom.ORDERROUTEAPI_DRIVER_DISPATCH)//设置调用方
                .setPhoneNum("10086")
                .build();

        // Until this callback fills the locations, getMockData returns null.
        RouteSearchApiFactory.createRouteSearch(mContext).calculateRoute(param, new IRouteSearchCallback() {
            @Override
            public void onBeginToSearch() {
                showToast("开始请求模拟路线数据");

            }

            @Override
            public void onFinishToSearch(RoutePlanRes routePlanRes, String errMsg) {
                if (routePlanRes != null) {
                    if (routePlanRes.routeGeos != null && routePlanRes.routeGeos.size() > 0) {
                        // Only the first route is used. Each success bumps the route id and
                        // rebuilds the locations from scratch.
                        mRoutePoints = routePlanRes.routeGeos.get(0);
                        mRouteId++;
                        buildDriverLocations(ConvertUtil.getLatLngListFromDiffGeoPoints(routePlanRes.routeGeos.get(0)));
                        showToast("模拟路线数据请求成功，已开始模拟");
                    } else {
                        showToast("路线为空，建议更换起终点坐标");
                    }
                } else {
                    showToast(errMsg);
                }
            }
        });

    }


    /**
     * 构建司机位置信息
     */
    private void buildDriverLocations(List<LatLng> routePoints) {
        // The list is cleared first so a repeated search replaces the locations instead of
        // appending to them.
        mDriverLocations.clear();
        if (routePoints != null) {
            for (LatLng latLng : routePoints) {
                mDriverLocations.add(new LatLng(latLng.latitude + 0.0001, latLng.longitude + 0.0001));
            }
        }

    }


    /**
     * mRouteId and the context are left as they are.
     */
    public void reset() {
        mRoutePoints = null;
        mRequestIndex = 0;
        mGpsTimeStamp = 0;
        mIsGpsTimeStampChange = true;
        mStartPoint = null;
        mEndPoint = null;
        mDriverLocations.clear();
    }


    private void showToast(String msg) {
        SystemUtils.showToast(Toast.makeText(mContext, msg, Toast.LENGTH_SHORT));
    }


}
