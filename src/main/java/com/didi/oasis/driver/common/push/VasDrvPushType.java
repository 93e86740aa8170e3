/*
 * Integer codes for the scene that triggered a driver push. The values are not contiguous and are
 * not declared in numeric order (1007 comes before 1005), so callers must match individual
 * constants rather than test ranges.
 */
package com.didi.oasis.driver.common.push;

public class VasDrvPushType {

    /**
     * 触发场景:订单被接单
     */
    public static final int VAS_PUSH_DRV_TRIP_ACCEPTED = 1000;

    /**
     * 触发场景:订单即将开始
     */
    public static final int VAS_PUSH_DRV_TRIP_WILL_BEGIN = 1001;

    /**
     * 触发场景:服务中被取消
     */
    public static final int VAS_PUSH_DRV_TRIP_CANCELLED_IN_SERVICE = 1007;

    /**
     * 触发场景: 支付完成
     */
    public static final int VAS_PUSH_DRV_PAY_SUCCESS = 1005;

    /**
     * 触发场景: 接单前服务超时取消
     */
    public static final int VAS_PUSH_DRV_TRIP_CANCELLED_BEFORE_SERVICE_TIMEOUT = 1010;


    /**
     * 触发场景: 配单 new_trip
     */
    public static final int VAS_PUSH_DRV_TRIP_NEW_TRIP = 1011;

    /**
     * Declared beside the new-trip code 1011, though its own value is 1015, the highest of the
     * 1000-series codes here.
     */
    public static final int VAS_PUSH_DRV_TRIP_NEW_TRIP_COUNT = 1015;


    /**
     * 触发场景: 被禁单取消
     */
    public static final int VAS_PUSH_DRV_TRIP_CANCELLED_PROHIBITED = 1013;

    /**
     * 触发场景: 订单状态改变
     */
    public static final int VAS_PUSH_DRV_TRIP_STATUS_CHANGE = 4000;

}
