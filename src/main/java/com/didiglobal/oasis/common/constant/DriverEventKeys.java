/*
 * Adds more event keys under the same grouping as BaseEventKeys, which it extends. Its nested
 * Confirm, Common, Home, OnService and Push reuse base names and so hide those base classes:
 * DriverEventKeys.Common reaches only the keys declared here, and base keys such as
 * KEY_APPLICATION_STATE_CHANGED have to be named through BaseEventKeys.Common. Base groups that
 * are not redeclared, such as Map or XPanel, stay reachable through DriverEventKeys.
 */
package com.didiglobal.oasis.common.constant;

public class DriverEventKeys extends BaseEventKeys {

    public static class Confirm {
        public static final String EVENT_DRV_SEND_TRIP = "event_drv_send_trip";
    }

    public static class Common {
        public static final String EVENT_DRV_COMMON_MESSAGE_RECEIVED = "event_drv_common_message_received";
        public static final String EVENT_ORDER_SERVING_ROUTE_TO_PAGE = "vas_event_drv_order_serving_route_to_page";
    }

    public static class Home {
        public static final String EVENT_DRV_CLOSE_WELCOME_PAGE = "event_drv_close_welcome_page";
    }

    public static class OnService {
        public static final String EVENT_ORDER_STATUS_CHANGED = "vas_event_drv_order_status_changed";
        public static final String EVENT_SERVING_END = "vas_event_drv_order_serving_end";
        public static final String EVENT_PAXBAR_SHARE_VISIBILITY = "vas_event_drv_paxbar_share_visibility";
        public static final String EVENT_BOTTOM_BAR_REQUEST_FAIL = "vas_event_drv_bottom_bar_request_fail";

        // Map
        public static final String EVENT_MAP_MODE_CLICK = "event_map_mode_click";
        public static final String EVENT_MAP_MODE_VISIBILITY_CHANGED = "event_map_mode_visibility_changed";
        public static final String EVENT_MAP_ETA_EDA_UPDATE = "event_map_eta_eda_update";
        public static final String EVENT_MAP_NAVIGATION_CLICK = "event_map_navigation_click";

    }

    public static class Push {
        public static final String EVENT_DRV_TRIP_MATCH_COUNT_CHANGED = "event_drv_trip_match_count_changed";
        public static final String EVENT_DRV_TRIP_TIMEOUT_CANCELED = "event_drv_trip_timeout_canceled";
    }

    public static class OnTest {
        public static final String TEST_EVENT_REMOVE_DEMOCARD = "vas_event_drv_remove_demo_card";
        public static final String TEST_EVENT_CHANGE_PHONEANDMESSAGE = "vas_event_drv_change_phone_and_message";
    }
}
