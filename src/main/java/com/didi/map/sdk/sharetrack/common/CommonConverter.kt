/*
 * Converts lists of order points into OdPoint messages, copying each point's ids, types and
 * coordinates in input order and filling the remaining fields with fixed defaults.
 */
package com.didi.map.sdk.sharetrack.common

import com.didi.map.sdk.proto.driver_gl.DoublePoint
import com.didi.map.sdk.proto.driver_gl.OdPoint
import com.didi.map.sdk.sharetrack.entity.OrderPoint

class CommonConverter {

    companion object {
        /**
         * 将集合OrderPoints转化为集合OdPoint
         * @param orderPointsList 集合OrderPoints
         * @return 集合OdPoint
         */
        fun convertOrderPoints2OdPoints(orderPointsList: List<OrderPoint>?): List<OdPoint> {
            // A null input yields an empty list rather than null.
            val result = ArrayList<OdPoint>()
            if (null != orderPointsList) {
                for (orderPoint: OrderPoint in orderPointsList) {
                    // Latitude and longitude are narrowed from double to float. The trailing
                    // arguments are always 0.0f, 0, null and an empty string.
                    val point = OdPoint(
                        orderPoint.orderId, orderPoint.orderType,
                        DoublePoint.Builder().lat(orderPoint.point.latitude.toFloat()).lng(orderPoint.point.longitude.toFloat())
                            .build(), orderPoint.strOrderId, orderPoint.pointType,
                        0.0f, 0, null, ""
                    )
                    result.add(point)
                }
            }
            return result
        }
    }
}
