/*
 * Contract for a mock route source that supplies a route response, starts a simulation between
 * points and resets it. getMockData and reset must be implemented.
 */
package com.didi.map.global.sctx.mock

import android.content.Context
import com.didi.common.map.model.LatLng
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes

interface IMockRoute {

    /**
     *获取模拟路由数据
     */
    fun getMockData(): MapPassengeOrderRouteRes?

    /**
     * 开始模拟
     *
     * @param startPoint  起点坐标
     * @param endPoint    终点坐标
     */
    fun startMock(context: Context, startPoint: LatLng, endPoint: LatLng) {
    }

    /**
     * Variant with a second end point and a nullable context. Both startMock overloads default to
     * doing nothing.
     */
    fun startMock(context: Context?, startPoint: LatLng, endPoint: LatLng, secEndPoint: LatLng) {
    }

    /**
     * 退出模拟
     */
    fun reset()

}
