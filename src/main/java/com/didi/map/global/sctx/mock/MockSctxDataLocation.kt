/*
 * Simulates a driver moving along a planned route and builds mock order-route responses from the
 * device's last known location. mockInit creates the mock location source, a SharedPreferences
 * handle and an inertia engine. The engine's off-route callback plans a new route from the current
 * location to the pickup point. getMockData feeds the last location into that engine and reports
 * the stored plan's eta, distance and first route geometry; while no plan is stored it requests
 * one. A successful plan in getLineData decodes the route points, resets gIndex, hands the points
 * to the engine and restarts the two-second timer in startMockLocation, which pushes each point to
 * the mock location source in turn.
 */
package com.didi.map.global.sctx.mock

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.util.Log
import android.widget.Toast
import com.didi.common.map.model.LatLng
import com.didi.map.global.model.location.LocationHelper
import com.didi.map.sdk.nav.inertia.IInertiaDelegate
import com.didi.map.sdk.nav.inertia.InertiaEngine
import com.didi.map.sdk.nav.inertia.OnLocationMatched
import com.didi.map.sdk.nav.inertia.SctxStateInfo
import com.didi.map.sdk.proto.driver_gl.DiffGeoPoints
import com.didi.map.sdk.proto.driver_gl.DoublePoint
import com.didi.map.sdk.proto.driver_gl.LocationSource
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes
import com.didi.map.sdk.proto.driver_gl.RoutePlanRes
import com.didi.map.sdk.proto.driver_gl.TravelMode
import com.didi.sdk.apm.SystemUtils
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.routesearchsdk.CallFrom
import com.didichuxing.routesearchsdk.IRouteSearchCallback
import com.didichuxing.routesearchsdk.RouteSearchApiFactory
import com.didichuxing.routesearchsdk.RouteSearchParam
import com.map.sdk.nav.libc.common.DMKEventPoint
import com.map.sdk.nav.libc.common.GeoPoint
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint

class MockSctxDataLocation {
    private var gMockLocationImpl: MockLocationImpl? = null
    private var gBindRoute: IInertiaDelegate? = null
    private var gContext: Context? = null
    private var gPreferences: SharedPreferences? = null
    /**
     * Created with the default constructor, so it posts to the Looper of the thread that builds
     * this object. Every timer step, and removeCallbacksAndMessages, acts on this handler.
     */
    private val mHandler = Handler()
    private var gRoutes: List<LatLng>? = null
    /**
     * Index of the next point in gRoutes to push to the mock location source; reset to 0 on each
     * successful plan.
     */
    private var gIndex = 0
    private var gPickPoint:LatLng? = null
    /**
     * Cached plan. While it is non-null, getMockData reports it instead of searching again.
     */
    private var gRoutePlanRes:RoutePlanRes?=null

    private var gMockMode:Int = 0

    /**
     * Clearing the plan makes the next getMockData call (with a known location) search for a route
     * to the new point. The running timer keeps walking the old points until that plan arrives.
     */
    fun updatePickupPoint(point:LatLng?){
        gPickPoint = point
        gRoutePlanRes=null
    }

    /**
     * Must run before getMockData, which dereferences gBindRoute with !!. The mock location source
     * and its first timer step are created only once; at that point gRoutes is null, so that step
     * does nothing and does not reschedule. Later calls still replace the preferences and the
     * engine.
     */
    fun mockInit(context: Context) {
        gContext = context
        if(gMockLocationImpl==null) {
            gMockLocationImpl = MockLocationImpl(gContext!!)
            startMockLocation()
        }
        gPreferences = SystemUtils.getSharedPreferences(context, "settings", Context.MODE_PRIVATE)
        gBindRoute = InertiaEngine.create(context)
        gBindRoute?.setOnLocationMatched(object : OnLocationMatched {

            override fun onMatched(latLng: LatLng, segmentIndex: Int, shapeoffset: Int, distanceoffset: Int, timeoffsett: Int, isSimulate: Boolean, eventPoint: DMKEventPoint) {
            }

            // Searches for a new route from the last known location to the pickup point; does
            // nothing if either is missing.
            override fun onOffRoute() {
                SystemUtils.log(Log.ERROR,"ccc","onOffRoute",null,"com.didi.map.global.sctx.mock.MockSctxDataLocation\$mockInit\$1",66)
                val location = LocationHelper.getLastKnownLocation(gContext)
                if(location!=null&&gPickPoint!=null){
                    getLineData(LatLng(location.latitude,location.longitude),gPickPoint!!)
                }
            }

            override fun onSctxStateUpdate(stateInfo: SctxStateInfo) {

            }
        })

    }


    /**
     * Each call also pushes the current location into the engine and asks it for a match. Without
     * a location, the response carries no driver point.
     */
    fun getMockData(): MapPassengeOrderRouteRes {
        val builder = MapPassengeOrderRouteRes.Builder().ret(0).msg("mock msg")
        val location = LocationHelper.getLastKnownLocation(gContext)
        if(location!=null){
            val point = DoublePoint.Builder().lat(location.latitude.toFloat()).lng(location.longitude.toFloat())
                    .dlng(location.longitude).dlat(location.latitude).name("mock name").speed(location.speed.toInt())
                    .UID("12345678").accuracy(location.accuracy.toDouble()).timestamp(location.time).gpsTimestamp(location.time).gpsSource(LocationSource.GPS).build()
            builder.driverPoint(point)
            gBindRoute!!.onRecvDriverLocation(convertFromDiDiLocation(location))
            gBindRoute!!.getMatchPoint(true)
        }
        if(gRoutePlanRes!=null){
            // The route id comes from the cached plan's hashCode, so it stays the same while the
            // same plan object is held.
            builder.routeId(gRoutePlanRes.hashCode().toLong())
            // etaStr is the eta truncated to an integer followed by a minutes suffix: an eta of
            // 7.8 gives "7分钟". Only the first geometry is sent, and getLineData stores only plans
            // that have exactly one.
            builder.eta(gRoutePlanRes!!.eta).etaStr("${gRoutePlanRes!!.eta.toInt()}分钟").distance(gRoutePlanRes!!.distance).direction(0).routePoints(gRoutePlanRes!!.routeGeos[0])

        }else if(location!=null&&gPickPoint!=null){
            // Without a cached plan, every call that has both a location and a pickup point starts
            // another search; responses lack route data until one succeeds.
            getLineData(LatLng(location.latitude,location.longitude),gPickPoint!!)
        }
        return builder.build()

    }

    /**
     * The search is asynchronous and its result arrives in the callback. A result is accepted only
     * with exactly one route geometry; otherwise a failure toast is shown and the previous state
     * is kept.
     */
    private fun getLineData(start:LatLng,end:LatLng){
        val rdBuilder = RouteSearchParam.Builder(RouteSearchParam.BizType.GLOBAL, start.latitude, start.longitude,
                end.latitude,end.longitude, "YOUR_ROUTE_SEARCH_TOKEN")
        rdBuilder.setPhoneNum("00012345678")
        rdBuilder.setTravelMode(TravelMode.DRIVING)
        rdBuilder.setCaller(CallFrom.ORDERROUTEAPI_DRIVER_DISPATCH)
        val routeSearchParam = rdBuilder.build()
        RouteSearchApiFactory.createRouteSearch(gContext).calculateRoute(routeSearchParam, object :IRouteSearchCallback{
            override fun onBeginToSearch() {
                SystemUtils.showToast(Toast.makeText(gContext, "路线计算开始...", Toast.LENGTH_LONG))
            }

            override fun onFinishToSearch(res: RoutePlanRes, errMessage: String) {
                if(res.routeGeos==null||res.routeGeos.size!=1){
                    SystemUtils.showToast(Toast.makeText(gContext, "路线计算失败...", Toast.LENGTH_LONG))
                }else{
                    SystemUtils.showToast(Toast.makeText(gContext, "路线计算成功...", Toast.LENGTH_LONG))
                    // On success, state is replaced in this order: plan, decoded points, index,
                    // engine route. Pending timer steps are then removed before a new one is
                    // posted, so only one walk runs at a time.
                    gRoutePlanRes=res
                    gRoutes = createRoutePoints(res)
                    gIndex=0

                    gBindRoute!!.setRoutePoints(gRoutes)
                    mHandler.removeCallbacksAndMessages(null)
                    startMockLocation()
                }
            }


        })

    }

    /**
     * Decodes the geometry as running sums. The base point starts the totals, each dlats/dlngs
     * pair adds its value divided by 100, and every total is divided by 100000. Example: a base
     * lat of 3990000 gives 39.9; a dlat of 5000 adds 50, giving 3990050 and 39.9005. Returns null
     * unless exactly one geometry exists.
     */
    private fun createRoutePoints(res: RoutePlanRes?): MutableList<LatLng>? {
        if(res?.routeGeos==null||res.routeGeos.size!=1) return null
        val mutableList = mutableListOf<LatLng>()
        var diffGeoPoints: DiffGeoPoints? = res.routeGeos[0]
        // A null geometry gives an empty list, not null.
        if(diffGeoPoints==null) return mutableList
        var currentLat = 0.0
        var currentLng = 0.0
        val base = diffGeoPoints.base
        // Without a base, the sums start at 0.0 and no base point is added.
        if (base != null) {
            currentLat = base.lat.toDouble()
            currentLng = base.lng.toDouble()
            val latlng = LatLng(currentLat / 100000,currentLng / 100000)

            mutableList.add(latlng)
        }
        val dlats = diffGeoPoints.dlats
        val dlngs = diffGeoPoints.dlngs
        // Missing or mismatched delta arrays leave only the base point, if there is one.
        if (dlats == null || dlngs == null || dlats.size != dlngs.size) {
            return mutableList
        }
        var i = 0
        val len = dlats.size
        while (i < len) {
            val enc = dlats[i]
            currentLat += enc / 100.0
            //解析lng
            val enc1 = dlngs[i]
            currentLng += enc1 / 100.0
            val latlng = LatLng(currentLat / 100000,currentLng / 100000)
            mutableList.add(latlng)
            i++
        }
        return mutableList


    }

    /**
     * Posts one step 2000 ms ahead. Each step pushes gRoutes[gIndex] and posts the next step,
     * stopping once gIndex + 1 reaches the size, so the last point is never pushed. With 3 points,
     * indices 0 and 1 are pushed and then the chain stops. A null route also stops it.
     */
    private fun startMockLocation() {
        mHandler.postDelayed(object :Runnable{
            override fun run() {
                if (gRoutes != null&&gRoutes!!.size>gIndex + 1) {
                    val latlng = gRoutes!!.get(gIndex)
                    gMockLocationImpl!!.startMockLocationUpdates(latlng.latitude,latlng.longitude)
                    gIndex++
                    startMockLocation()
                }
            }


        },2000)


    }
    /**
     * Returns null for null input. Coordinates are scaled by 1E6 and truncated: 39.9123456 becomes
     * 39912345. Accuracy is truncated to a whole number, time is divided by 1000 (12345678 becomes
     * 12345), and matchedStatus, segmentIndex, shapeOffSet and source are fixed values.
     */
    fun convertFromDiDiLocation(location: DIDILocation?): RouteGuidanceGPSPoint? {
        if (null == location) {
            return null
        }
        val gpsPoint = RouteGuidanceGPSPoint()
        gpsPoint.accuracy = location.accuracy.toInt().toFloat()
        gpsPoint.heading = location.bearing
        gpsPoint.matchedStatus = 1
        val point = GeoPoint()
        point.setLatitudeE6((location.latitude * 1E6).toInt())
        point.setLongitudeE6((location.longitude * 1E6).toInt())
        gpsPoint.point = point
        gpsPoint.segmentIndex = -1
        gpsPoint.shapeOffSet = 0
        gpsPoint.timestamp = (location.time / 1000)
        gpsPoint.velocity = location.speed
        gpsPoint.source = 0
        return gpsPoint
    }

}
