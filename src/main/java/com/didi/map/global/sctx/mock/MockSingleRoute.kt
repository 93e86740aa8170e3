/*
 * Simulates a driver along one planned route and serves one mock order-route response per call.
 * startMock stores the endpoints and context, then starts an asynchronous route search. On
 * success, the first route geometry is kept for the responses, the route id is incremented, and
 * the decoded points, each shifted by 0.0001 in latitude and longitude, become the driver
 * positions. getMockData then returns a response for each successive position, advancing
 * mRequestIndex. It returns null until positions exist and once the walk reaches its end. reset
 * clears the route, positions, index and timestamp state so that a new startMock begins from the
 * first position.
 */
package com.didi.map.global.sctx.mock

import android.content.Context
import android.widget.Toast
import com.didi.common.map.model.LatLng
import com.didi.common.map.util.DDSphericalUtil
import com.didi.map.google.util.ConvertUtil
import com.didi.map.sdk.proto.driver_gl.DiffGeoPoints
import com.didi.map.sdk.proto.driver_gl.DoublePoint
import com.didi.map.sdk.proto.driver_gl.LocationSource
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes
import com.didi.map.sdk.proto.driver_gl.RoutePlanRes
import com.didi.sdk.apm.SystemUtils
import com.didichuxing.routesearchsdk.CallFrom
import com.didichuxing.routesearchsdk.IRouteSearchCallback
import com.didichuxing.routesearchsdk.RouteSearchApiFactory
import com.didichuxing.routesearchsdk.RouteSearchParam

class MockSingleRoute : IMockRoute {


    private var mContext: Context? = null

    private var mRoutePoints: DiffGeoPoints? = null

    /**
     * 模拟的routeId
     */
    private var mRouteId: Long = 0

    /**
     * 当前处理请求的Index
     */
    private var mRequestIndex: Int = 0

    private var mStartPoint: LatLng? = null

    private var mEndPoint: LatLng? = null

    /**
     * 是否需要改变gpstimestamp各个时间戳发生变化
     */
    private var mIsGpsTimeStampChange: Boolean = true

    private val mDriverLocations: MutableList<LatLng> = mutableListOf()

    /**
     * Fixed gps timestamp, used only when mIsGpsTimeStampChange is false; 0 means it has not been
     * set yet.
     */
    private var mGpsTimeStamp: Long = 0


    /**
     * 启动模拟服务
     * @param startPoint 起点
     * @param endPoint 终点
     */
    override fun startMock(context: Context, startPoint: LatLng, endPoint: LatLng) {
        this.mStartPoint = startPoint
        this.mEndPoint = endPoint
        this.mContext = context
        this.routeSearch(mStartPoint, mEndPoint)

    }

    /**
     * 多经纬度启动模拟服务
     * @param startPoint 起点
     * @param endPoint 终点
     * @param secEndPoint 途径点
     */
    override fun startMock(context: Context?, startPoint: LatLng, endPoint: LatLng, secEndPoint: LatLng) {
        // Defers to IMockRoute's default implementation for the waypoint variant.
        super.startMock(context, startPoint, endPoint, secEndPoint)
    }


    /**
     * 获取mock点数据
     */
    override fun getMockData(): MapPassengeOrderRouteRes? {
        // Stops one position before the end: with 5 positions, calls serve indices 0 to 3 and then
        // return null. With no positions, size - 1 is -1, so null is returned until a route
        // arrives.
        if (mRequestIndex >= mDriverLocations.size - 1) {
            return null
        }

        val res = this.buildMapPassengeOrderRouteRes(mRoutePoints)
        mRequestIndex++

        return res
    }

    /**
     * 组装模拟的数据
     */
    private fun buildMapPassengeOrderRouteRes(routePoints: DiffGeoPoints?): MapPassengeOrderRouteRes {


        // The distance and eta fields are (size - index) * 1000, also sent as a string: 5
        // positions at index 1 give 4000 and "4000". The driver timestamp is the current time in
        // seconds, and the gps timestamp from getGpsTimeStamp is also divided into seconds.
        return MapPassengeOrderRouteRes(0, "",
                mRouteId,
                DoublePoint(mDriverLocations[mRequestIndex].latitude.toFloat(), mDriverLocations[mRequestIndex].longitude.toFloat(), mDriverLocations[mRequestIndex].longitude, mDriverLocations[mRequestIndex].latitude,
                        "", "", "", 10, 10.0, System.currentTimeMillis() / 1000, getGpsTimeStamp() / 1000, LocationSource.Network, 0),
                ((mDriverLocations.size - mRequestIndex) * 1000), ((mDriverLocations.size - mRequestIndex) * 1000).toString(), ((mDriverLocations.size - mRequestIndex) * 1000),
                getHeading(), null, null,
                System.currentTimeMillis(), routePoints, null, null, null,
                null, null, null, 1L, 0,
                null, null, null, null, null,
                null, null, null, null, null, null, 0, null, null)
    }

    /**
     * While the flag is true (the default, and after reset), this returns the current time in
     * milliseconds. Otherwise it returns one time fixed at first use.
     */
    private fun getGpsTimeStamp(): Long {
        var time = 0L

        if (mIsGpsTimeStampChange) {
            time = System.currentTimeMillis()

        } else {
            if (mGpsTimeStamp <= 0) {
                mGpsTimeStamp = System.currentTimeMillis()
            }
            time = mGpsTimeStamp
        }

        return time
    }

    /**
     * Bearing from the current position to the next, folded into 0..359: a heading of -90 gives
     * 270 % 360 = 270, and 90 gives 450 % 360 = 90. The other branch uses the last two positions.
     */
    private fun getHeading(): Int {
        var heading = 0

        if (mRequestIndex < mDriverLocations.size - 1) {
            heading = (DDSphericalUtil.computeHeading(mDriverLocations[mRequestIndex], mDriverLocations[mRequestIndex + 1]) + 360).toInt() % 360
        } else {
            heading = (DDSphericalUtil.computeHeading(mDriverLocations[mDriverLocations.size - 2], mDriverLocations[mDriverLocations.size - 1]) + 360).toInt() % 360
        }


        return heading
    }

    /**
     * 进行路线规划，规划成功后依据规划的路线进行模拟
     */
    private fun routeSearch(start: LatLng?, end: LatLng?) {
        // Both points must be non-null; startMock always sets them before calling here.
        val slatlng: LatLng = start!!
        val elatlng: LatLng = end!!
        val builder = RouteSearchParam.Builder(
                RouteSearchParam.BizType.GLOBAL,
                slatlng.latitude,
                slatlng.longitude,
                elatlng.latitude,
                elatlng.longitude,
                "YOUR_ROUTE_SEARCH_TOKEN")
        builder.setCaller(CallFrom.ORDERROUTEAPI_DRIVER_DISPATCH).setPhoneNum("10086").setCountryId("0")
        val param = builder.build()

        val routeSearch = RouteSearchApiFactory.createRouteSearch(mContext)
        routeSearch.calculateRoute(param, object : IRouteSearchCallback {
            override fun onBeginToSearch() {
                showToast("开始请求模拟路线数据")
            }

            // Any non-empty result is accepted and only its first geometry is used. mRequestIndex
            // is not reset here, so a later successful search continues from the current index
            // unless reset ran first.
            override fun onFinishToSearch(routePlanRes: RoutePlanRes, errMessage: String) {
                if (null != routePlanRes.routeGeos && routePlanRes.routeGeos.size > 0) {
                    mRoutePoints = routePlanRes.routeGeos[0]
                    mRouteId++
                    buildDriverLocations(ConvertUtil.getLatLngListFromDiffGeoPoints(routePlanRes.routeGeos[0]))
                    showToast("模拟路线数据请求成功，已开始模拟")
                } else {
                    showToast("路线为空，建议更换起终点坐标")
                }
            }
        })
    }


    /**
     * 依据服务器路线数据构建模拟的Location
     */
    private fun buildDriverLocations(routePoints: List<LatLng>?) {
        // Clears the previous positions. A null list leaves none, so getMockData returns null.
        mDriverLocations.clear()
        if (null!= routePoints) {
            routePoints.forEach {
                mDriverLocations.add(LatLng(it.latitude + 0.0001, it.longitude + 0.0001))
            }
        }
    }

    /**
     * mContext and mRouteId are kept, so the next route gets the following id.
     */
    override fun reset() {
        mRoutePoints = null
        mRequestIndex = 0
        mGpsTimeStamp = 0
        mIsGpsTimeStampChange = true

        mEndPoint = null
        mStartPoint = null
        mDriverLocations.clear()
    }

    private fun showToast(msg: String) {
        SystemUtils.showToast(Toast.makeText(mContext, msg, Toast.LENGTH_SHORT))

    }



}
