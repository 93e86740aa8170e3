/*
 * Stands in for a route server by serving locally mocked route data. Construction turns on mock
 * mode and reads a route type from the "settings" preferences. It then takes start and end points
 * from MockParam according to the trip stage and starts a single-route or multi-route mock. Each
 * background sync passes a timestamp check and then, on the UI thread, does one of two things. If
 * the pickup or destination has moved, it restarts the mock; otherwise it hands the mock's current
 * data to mDataCallback. The trip stage and Context are looked up by reflection.
 */
package com.didi.map.global.sctx.server

import android.content.Context
import android.content.SharedPreferences

import com.didi.common.map.model.LatLng
import com.didi.common.map.util.LatLngUtils
import com.didi.map.global.sctx.mock.IMockRoute
import com.didi.map.global.sctx.mock.MockMultiRoute
import com.didi.map.global.sctx.mock.MockParam
import com.didi.map.global.sctx.mock.MockSingleRoute
import com.didi.map.global.sctx.model.ErrorCodeCollect
import com.didi.map.global.sctx.model.RuntimeErrorCollect
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes
import com.didi.map.sdk.proto.driver_gl.PassengerOrderRouteReq
import com.didi.map.utils.logger.Logger
import com.didi.sdk.apm.SystemUtils

class SctxMockDataProvider(searchOptions: ISctxDataProvider.DataSearchOptions,
                           errorCodeCollect: ErrorCodeCollect?, runtimeErrorCollect: RuntimeErrorCollect)
    : BaseSctxDataProvider(searchOptions, errorCodeCollect, runtimeErrorCollect) {

    /**
     * 0 selects MockSingleRoute with two-point mocking; any other value selects MockMultiRoute. It
     * is read once in init, with a default of 1.
     */
    private val mRouteType: Int
    private val mSearchOptions: ISctxDataProvider.DataSearchOptions

    /**
     * mDestPoint is the end point of the running mock, and handleSyncResult compares against it to
     * detect a moved target.
     */
    private var mPickupPoint: LatLng? = null
    private var mDestPoint: LatLng? = null
    /**
     * Assigned only at stage 3 when the route type is 1.
     */
    private var mSecPickupPoint: LatLng? = null

    private val mPreferences: SharedPreferences

    private var mMockRoute: IMockRoute? = null

    init {
        // The flag is set first, before any mock points are read or a mock is started.
        MockParam.getInstance().isMock = true
        // This needs the reflective Context lookup to succeed.
        mPreferences = SystemUtils.getSharedPreferences(getContext()!!, "settings", Context.MODE_PRIVATE)
        mRouteType = mPreferences.getInt("route_type", 1)
        mSearchOptions = searchOptions

        // At stage 3 the mock runs from the driver to the pickup; at stage 4 it runs from the
        // pickup to the destination.
        if (getOrderStage() == 3) {
            mPickupPoint = MockParam.getInstance().driverPosition
            mDestPoint = MockParam.getInstance().pickupPosition
            if (mRouteType == 1) {
                mSecPickupPoint = MockParam.getInstance().recommendPickupPosition
            }
        } else if (getOrderStage() == 4) {
            mPickupPoint = MockParam.getInstance().pickupPosition
            mDestPoint = MockParam.getInstance().destPosition
        }

        // Two points are used for route type 0 or stage 4; otherwise the recommended pickup is
        // passed as a third point.
        if (mRouteType == 0 || getOrderStage() == 4) {
            getMockRoute()?.startMock(getContext()!!, mPickupPoint!!, mDestPoint!!)
        } else {
            getMockRoute()?.startMock(getContext()!!, mPickupPoint!!, mDestPoint!!, mSecPickupPoint!!)
        }
    }

    /**
     * Creates the route lazily and caches it; because mRouteType never changes, later calls return
     * the same instance.
     */
    private fun getMockRoute(): IMockRoute? {
        if (mMockRoute != null) {
            return mMockRoute
        }
        mMockRoute = if (mRouteType == 0) MockSingleRoute() else MockMultiRoute()
        return mMockRoute!!
    }

    /**
     * Reads getTripState from the InputParam singleton via reflection; invoke ignores the receiver
     * for the static getInstance. Any exception is printed and the method falls back to 3.
     */
    private fun getOrderStage(): Int {
        try {
            val clazz = Class.forName("com.didi.map.global.sctx.InputParam")
            val methodGetInstance = clazz.getMethod("getInstance")
            val instance = methodGetInstance.invoke(Any())
            val method = clazz.getDeclaredMethod("getTripState")
            return method.invoke(instance) as Int
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 3
    }

    /**
     * Calls getContext on the object returned by getInputParam; it returns null if any reflective
     * step throws.
     */
    private fun getContext(): Context? {
        try {
            val clazz = Class.forName("com.didi.map.global.sctx.InputParam")
            val method = clazz.getMethod("getContext")
            return method.invoke(getInputParam()) as Context
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Fetches the input-parameter object from the ShareInputParam singleton, or null on failure.
     */
    private fun getInputParam(): Any? {
        try {
            val clazz = Class.forName("com.didi.map.global.sctx.ShareInputParam")
            val methodGetInstance = clazz.getMethod("getInstance")
            val instance = methodGetInstance.invoke(Any())
            val method = clazz.getDeclaredMethod("getInputParam")
            return method.invoke(instance)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Latest accepted request timestamp, updated only inside the synchronized checkReqTime.
     */
    private var mLastReqTime: Long = 0

    /**
     * The request argument is unused, because the data comes from the mock route.
     */
    override fun doSyncInBackground(req: PassengerOrderRouteReq?) {
        doHttpRequest()
    }

    private fun doHttpRequest() {
        try {

            // Only requests that are not older than the last accepted one are posted; for example,
            // with a last time of 1000, a request at 999 is dropped and one at 1000 passes.
            if (checkReqTime(System.currentTimeMillis())) {
                mUIThreadHandler.post { handleSyncResult() }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            var err = e.toString()
            mUIThreadHandler.post {
                if (mDataCallback != null) {
                    mDataCallback!!.onError(err)
                }
            }
        }
    }

    private fun handleSyncResult() {
        // The stage is taken from the request body here, not from getOrderStage.
        if (mSearchOptions.requestBody.orderStage == 3) {
            val driverLatLng = MockParam.getInstance().driverPosition
            val pickupLatLng = MockParam.getInstance().pickupPosition
            val recommendPickupLatLng = MockParam.getInstance().recommendPickupPosition

            // When the pickup has moved, the mock restarts toward it and this cycle delivers no
            // data; the next sync returns the new route.
            if (!LatLngUtils.isSameLatLng(pickupLatLng, mDestPoint)) {
                mDestPoint = pickupLatLng
                if (mRouteType == 0) {
                    getMockRoute()!!.startMock(getContext()!!, driverLatLng!!, pickupLatLng!!)
                } else {
                    getMockRoute()!!.startMock(getContext()!!, driverLatLng!!, pickupLatLng!!, recommendPickupLatLng!!)
                }
                return
            }
        } else if (mSearchOptions.requestBody.orderStage == 4) {
            val pickup = MockParam.getInstance().pickupPosition
            val dest = MockParam.getInstance().destPosition

            // At stage 4, a changed destination restarts the mock in the same way.
            if (!LatLngUtils.isSameLatLng(dest, mDestPoint)) {
                mDestPoint = dest
                getMockRoute()!!.startMock(getContext()!!, pickup!!, dest!!)
                return
            }
        }

        val response: MapPassengeOrderRouteRes?
        try {

            response = getMockRoute()!!.getMockData()

        } catch (e: Throwable) {
            // An exception from the mock is logged and passed on with its message through onError.
            Logger.e("onOraResponse err:%s", e.message)

            if (mDataCallback != null) {
                mDataCallback!!.onError(e.message)
            }
            return
        }

        // A null mock result is dropped silently, with neither success nor error reported.
        if (response == null) {
            return
        }

        if (mDataCallback != null) {
            mDataCallback!!.onSuccess(response)
        }
    }

    /**
     * Synchronized so that concurrent syncs compare and update mLastReqTime atomically.
     */
    @Synchronized
    fun checkReqTime(requestTime: Long): Boolean {
        if (requestTime < mLastReqTime) {
            return false
        }
        mLastReqTime = requestTime
        return true
    }

    companion object {
        private val TAG = SctxOraDataProvider::class.java.simpleName
    }

}
