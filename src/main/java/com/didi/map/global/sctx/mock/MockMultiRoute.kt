/*
 * Simulates a driver moving along a planned route and packages each position as a passenger-order
 * route response that also offers a secondary pickup point. startMock starts two route searches
 * that run asynchronously: one from the start point to the end point, and one from the start point
 * to the secondary pickup. Each search callback stores its route. The main route's points, shifted
 * slightly, become the driver's positions. getMockData returns null until both routes are stored.
 * After that, each call builds a response from the driver position at mRequestIndex and may
 * advance that index. reset clears all route and progress state so a new mock can start.
 */
package com.didi.map.global.sctx.mock

import android.content.Context
import android.widget.Toast

import com.didi.common.map.model.LatLng
import com.didi.common.map.util.DDSphericalUtil
import com.didi.map.google.config.Config
import com.didi.map.google.util.ConvertUtil
import com.didi.map.sdk.proto.driver_gl.DiffGeoPoints
import com.didi.map.sdk.proto.driver_gl.DoublePoint
import com.didi.map.sdk.proto.driver_gl.LocationSource
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes
import com.didi.map.sdk.proto.driver_gl.PickupPoint
import com.didi.map.sdk.proto.driver_gl.Route
import com.didi.map.sdk.proto.driver_gl.RoutePlanRes
import com.didi.map.sdk.proto.driver_gl.SecRouteInfo
import com.didi.sdk.apm.SystemUtils
import com.didichuxing.routesearchsdk.CallFrom
import com.didichuxing.routesearchsdk.IRouteSearchCallback
import com.didichuxing.routesearchsdk.RouteSearchApiFactory
import com.didichuxing.routesearchsdk.RouteSearchParam

import okio.ByteString

class MockMultiRoute : IMockRoute {

    /**
     * Used for the route searches and the toasts, and kept across reset, so a later startMock call
     * can pass a new context or reuse the stored one.
     */
    private var mContext: Context? = null
    private var mRoutePoints: DiffGeoPoints? = null
    private var mSecRoutePoints: DiffGeoPoints? = null
    private var mSecPickupPoint: LatLng? = null
    private var mSecRouteInfo: SecRouteInfo? = null

    /**
     * When true, every GPS timestamp is the current time. When false, the first timestamp read is
     * frozen and repeated until reset.
     */
    private var mIsGpsTimeStampChange: Boolean = true
    private val mDriverLocations: MutableList<LatLng> = mutableListOf()
    /**
     * Position in mDriverLocations of the driver for the next response.
     */
    private var mRequestIndex = 0

    private var mGpsTimeStamp: Long = 0L

    /**
     * The two searches complete in no fixed order. getMockData keeps returning null until the
     * main-route callback has filled mDriverLocations and the secondary callback has set
     * mSecRoutePoints.
     */
    override fun startMock(context: Context?, startPoint: LatLng, endPoint: LatLng, secPickupPoint: LatLng) {
        mContext = context
        mSecPickupPoint = secPickupPoint
        routeSearch(startPoint, endPoint)
        secRouteSearch(startPoint, secPickupPoint)
    }

    override fun getMockData(): MapPassengeOrderRouteRes? {
        // Data is served only while at least one later location exists. With 5 locations, indices
        // 0 to 3 produce responses and index 4 returns null. It also returns null when both routes
        // have empty dlats.
        if (mRequestIndex >= mDriverLocations.size - 1 || mSecRoutePoints == null ||
            (mRoutePoints?.dlats?.isEmpty() == true && mSecRoutePoints?.dlats?.isEmpty() == true)) {
            return null
        }
        // mSecPickupPoint is set only by startMock, so startMock must run before this call.
        val res = buildMapPassengeOrderRouteRes(mSecPickupPoint!!, mRoutePoints, mSecRoutePoints)
        // Only move method 0 advances the driver. With any other value, every call reports the
        // same position.
        if (Config.DriverMoveMethod == 0) {
            mRequestIndex++
        }
        return res
    }

    private fun buildSecRouteInfo(pickupLatLng: LatLng, secPoints: DiffGeoPoints?): SecRouteInfo {
        // PickupPoint takes longitude before latitude, the reverse of LatLng's order.
        val secPickupPoint: PickupPoint = PickupPoint(pickupLatLng.longitude, pickupLatLng.latitude, null, null, null,null,null)
        val secRoute = Route(
            20000L,
            "sec route",
            secPoints,
            null,
            10,
            15,
            null,
            null,
            0,
            1)
        // These fields are fixed display data. The title and tips are JSON byte payloads, where
        // each info entry styles the text span given by its start and length.
        val timeFlag = 60
        val title = ByteString.of(*"{\"main_title\":{\"info\":[{\"bold\":1,\"color \":\"#000000\",\"font_size\":0,\"length\":38,\"start\":0}],\"text\":\"Trocar local para agilizar o embarque?\"},\"sub_title\":{\"info \":[{\"bold \":0,\"color \":\"#000000\",\"font_size \":0,\"length \":65,\"start \":0}],\"text \":\"Andando 56.96366544019389 você encontrará o motorista 0 min antes \"}}".encodeToByteArray())
        val cancelReason = "current is best"
        val toast = "Unable to change pickup spot as driver has almost arrived"
        val successToast = "Pickup spot reversed successfully"
        val tips = ByteString.of(*"{\"info\": [{\"bold\": 1, \"color\": \"#ff0000\",\"font_size\": 2, \"length\": 10, \"start\": 0 },{ \"bold\": 0,\"color\": \"#ffff00\",\"font_size\": 10,\"length\": 15,\"start\": 10 }],\"text\":\"Save 2 Min\nFaster Pickup\" }".encodeToByteArray())
        return SecRouteInfo(
            secPickupPoint,
            secRoute,
            timeFlag,
            title,
            "New PickUp",
            0,
            "Use",
            "Dismiss",
            cancelReason,
            toast,
            successToast,
            "New Pickup Point",
            tips
        )
    }

    private fun buildMapPassengeOrderRouteRes(secPickupPoint: LatLng, firstRoutePoints: DiffGeoPoints?, secRoutePoints: DiffGeoPoints?): MapPassengeOrderRouteRes {
        // The first response carries the full main route and the full secondary route. Later
        // responses send no main route and only the secondary route's base point, so the full
        // geometry is transmitted once.
        var routeResult: DiffGeoPoints? = null
        if (mSecRouteInfo == null) {
            routeResult = firstRoutePoints
            // Rebuilds the secondary points from base, dlats and dlngs. The `!!` requires
            // mSecRoutePoints, which getMockData has already checked.
            mSecRouteInfo = buildSecRouteInfo(secPickupPoint, DiffGeoPoints.Builder().base(secRoutePoints!!.base).dlats(secRoutePoints.dlats).dlngs(secRoutePoints.dlngs).build())
        } else {
            /* Only the first response carries the main route; later ones send the second route's base point only */
            routeResult = null
            mSecRouteInfo = buildSecRouteInfo(secPickupPoint, DiffGeoPoints.Builder().base(secRoutePoints!!.base).build())
        }
        return MapPassengeOrderRouteRes(
                0,
                "",
                10000L,
                DoublePoint(mDriverLocations[mRequestIndex].latitude.toFloat(), mDriverLocations[mRequestIndex].longitude.toFloat(), mDriverLocations[mRequestIndex].longitude, mDriverLocations[mRequestIndex].latitude, "", "", "", 10, 10.0, System.currentTimeMillis() / 1000, getGpsTimeStamp() / 1000, LocationSource.Network, 0),
                (mDriverLocations.size - mRequestIndex) * 1000,
                "" + (mDriverLocations.size - mRequestIndex) * 1000,
                (mDriverLocations.size - mRequestIndex) * 1000,
                getHeading(),
                null,
                null,
                System.currentTimeMillis(),
                routeResult,
                null,
                null,
                null,
                null,
                null,
                null,
                1L,
                0,
                null,
                null, null, null,null,null, null, null, null, null, null, 0, mSecRouteInfo, null)
    }

    /**
     * Called once per response, so in frozen mode the first response fixes the timestamp for all
     * later ones.
     */
    private fun getGpsTimeStamp(): Long {
        if (mIsGpsTimeStampChange) {
            return System.currentTimeMillis()
        } else {
            if (mGpsTimeStamp <= 0) {
                mGpsTimeStamp = System.currentTimeMillis()
            }
            return mGpsTimeStamp
        }
    }

    private fun getHeading(): Int {
        if (mRequestIndex < mDriverLocations.size - 1) {
            // Heading from the current point to the next one. Adding 360 and taking the remainder
            // keeps the result within 0 to 359, so -90 becomes 270 and 90 becomes 450 % 360 = 90.
            return (DDSphericalUtil.computeHeading(mDriverLocations[mRequestIndex], mDriverLocations[mRequestIndex + 1]) + 360).toInt() % 360
        } else {
            // At the last index there is no next point, so the final segment's heading is reused.
            // This branch needs at least two locations.
            return (DDSphericalUtil.computeHeading(mDriverLocations[mDriverLocations.size - 2], mDriverLocations[mDriverLocations.size - 1]) + 360).toInt() % 360
        }
    }

    private fun routeSearch(start: LatLng, end: LatLng) {
        val param: RouteSearchParam = RouteSearchParam.Builder(RouteSearchParam.BizType.GLOBAL, start.latitude, start.longitude, end.latitude, end.longitude, "#showmethemoney!")
                .setCaller(CallFrom.ORDERROUTEAPI_DRIVER_DISPATCH)
                .setPhoneNum("10086")
                .setCountryId("0")
                .build()

        RouteSearchApiFactory.createRouteSearch(mContext).calculateRoute(param, object : IRouteSearchCallback {
            override fun onBeginToSearch() {
                showToast("开始请求模拟路线数据")
            }

            override fun onFinishToSearch(routePlanRes: RoutePlanRes?, errMessage: String?) {
                // A null or empty result shows a toast and leaves the stored route and driver
                // locations unchanged, so getMockData keeps returning null.
                if (routePlanRes?.routeGeos == null || routePlanRes.routeGeos?.size!! <=0) {
                    showToast("路线为空，建议更换起终点坐标")
                    return
                }
                // Only the first returned route is used, both as the main route and as the path
                // the driver follows.
                mRoutePoints = routePlanRes?.routeGeos?.get(0)
                buildDriverLocations(ConvertUtil.getLatLngListFromDiffGeoPoints(routePlanRes?.routeGeos?.get(0)))
                showToast("模拟路线数据请求成功，已开始模拟")
            }
        })
    }

    private fun secRouteSearch(start: LatLng, end: LatLng) {
        val param: RouteSearchParam = RouteSearchParam.Builder(RouteSearchParam.BizType.GLOBAL, start.latitude, start.longitude, end.latitude, end.longitude, "#showmethemoney!")
            .setCaller(CallFrom.ORDERROUTEAPI_DRIVER_DISPATCH)
            .setPhoneNum("10086")
            .setCountryId("0")
            .build()

        RouteSearchApiFactory.createRouteSearch(mContext).calculateRoute(param, object : IRouteSearchCallback {
            override fun onBeginToSearch() {
                showToast("开始请求模拟路线数据")
            }

            override fun onFinishToSearch(routePlanRes: RoutePlanRes?, errMessage: String?) {
                if (routePlanRes?.routeGeos == null || routePlanRes.routeGeos?.size!! <=0) {
                    showToast("路线为空，建议更换起终点坐标")
                    return
                }
                // The secondary route only supplies points for SecRouteInfo and does not change
                // the driver path.
                mSecRoutePoints = routePlanRes?.routeGeos?.get(0)
                showToast("模拟路线数据请求成功，已开始模拟")
            }
        })
    }


    private fun buildDriverLocations(routePoints: List<LatLng>?) {
        // Clearing first makes a repeated search replace the path rather than append to it.
        mDriverLocations.clear();
        routePoints?.forEach {
            // Each point is shifted by 0.0001 degrees in both latitude and longitude, so reported
            // positions sit slightly off the drawn route.
            mDriverLocations.add(LatLng(it.latitude + 0.0001, it.longitude + 0.0001))
        }
    }

    /**
     * mContext is not cleared here.
     */
    override fun reset() {
        // Setting mSecRouteInfo to null makes the next response carry the full routes again, and
        // the GPS timestamp returns to its live mode.
        mRoutePoints = null
        mSecRoutePoints = null
        mSecRouteInfo = null
        mRequestIndex = 0
        mGpsTimeStamp = 0
        mIsGpsTimeStampChange = true
        mDriverLocations.clear();
    }

    /**
     * Toasts are shown through the app's SystemUtils helper using the stored context.
     */
    private fun showToast(msg: String) {
        SystemUtils.showToast(Toast.makeText(mContext, msg, Toast.LENGTH_SHORT))
    }
}
