/*
 * Shared string keys for event names, a state machine name, a bundle extra and business type
 * codes. Senders and listeners find each other only by these string values, so changing a value
 * cuts off every party still using the old text.
 */
package com.didi.oasis.constants;

/**
 * 用于区分事件来源类型
 *
 */
public interface DriverSdkConstants {
    String SOURCE_TYPE_NEARBY = "nearby";// 抢单

    String SERVING_STATE_MACHINE = "oasis_drv_serving_state_machine";

    // event: 查询订单详情成功
    String EVENT_GET_ORDER_DETAIL_SUCCESS = "vas_event_drv_get_order_detail_success";
    // event: 底部bar 拉取失败，数据不全
    String EVENT_BOTTOM_BAR_REQUEST_FAIL = "vas_event_drv_bottom_bar_request_fail";
    // event: 订单状态改变由各个页面进行监听
    String EVENT_ORDER_STATUS_CHANGED = "vas_event_drv_order_status_changed";

    /**
     * Key under which a trip id is put into or read from a Bundle.
     */
    String BUNDLE_EXTRA_TRIP_ID = "bundle_extra_trip_id";

    // event 停止loading，由service层进行发送
    String EVENT_STOP_LOADING = "vas_drv_event_stop_loading";

    /**
     * Business type codes are held as strings, so "0" and "1" must be compared as text, not as
     * ints.
     */
    String BUSINESS_TYPE_NORMAL_TRIP = "0"; // 普通行程
    String BUSINESS_TYPE_NEARBY_TRIP = "1"; // 顺路单


    /**
     * 服务结束
     */
    String EVENT_SERVING_END = "vas_event_drv_order_serving_end";

    /**
     * 订单服务中，导航路线变更，地图页处理相关事件
     */
    String EVENT_ORDER_SERVING_ROUTE_TO_PAGE = "vas_event_drv_order_serving_route_to_page";

    /**
     * 订单服务中，地图页面是否跳转到了其他页面，给路线规划使用
     */
    String EVENT_ORDER_SERVING_UTIL_JUMP_PAGE = "vas_event_drv_order_serving_util_jump_page";
}
