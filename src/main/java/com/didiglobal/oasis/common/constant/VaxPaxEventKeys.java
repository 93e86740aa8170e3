/*
 * String keys for passenger-side events, grouped into nested static classes by stage: home,
 * estimate, confirm, match, on-service, service and push. Each key is a compile-time constant, so
 * code compiled against it holds a copy of the value and must be recompiled after a value changes.
 * The string value, not the constant name, is the key, so a constant can be renamed freely but
 * editing a value changes the event itself.
 */
package com.didiglobal.oasis.common.constant;

public class VaxPaxEventKeys extends BaseEventKeys {

    public static class Home{
        /**
         * Unlike most keys here, this value has no "vas_" prefix, so the string must be kept
         * exactly as written rather than rebuilt from the usual pattern.
         */
        public static final String EVENT_PAX_CLOSE_WELCOME_PAGE = "event_pax_close_welcome_page";
    }


    /**
     * 估价扩展数据
     */
    public static class Estimate {
        /**
         * Keys for the estimate component: a result, hidden and shown visibility changes, and a
         * request start.
         */
        public static final String EVENT_ESTIMATE_RESULT = "vas_event_estimate_result";

        public static final String EVENT_ESTIMATE_COMPONENT_HIDDEN = "vas_event_estimate_component_hidden";

        public static final String EVENT_ESTIMATE_COMPONENT_SHOWN = "vas_event_estimate_component_shown";

        /**
         * The two start-request keys differ only in their suffix, loading versus async, so each
         * one marks a separate way of starting the request.
         */
        public static final String EVENT_ESTIMATE_START_REQUEST_LOADING = "vas_event_estimate_start_request_loading";

        public static final String EVENT_ESTIMATE_START_REQUEST_ASYNC = "vas_event_estimate_start_request_async";
    }

    /**
     * 确认/订单扩展数据
     */
    public static class Confirm {

        /**
         * This is the one key in the Confirm group without the "vas_" prefix.
         */
        public static final String EVENT_NEED_SET_PAYMENT = "event_need_set_payment";

        public static final String EVENT_SHOW_CONFIRM_ADDRESS = "vas_event_show_confirm_address";

        public static final String EVENT_SHOW_CONFIRM_PRICE = "vas_event_show_confirm_price";

        public static final String EVENT_CONFIRM_PAYMENT_REFRESH = "vas_event_confirm_payment_refresh";

        /**
         * This key and the ignore key below both concern the departure business load on the
         * confirm address step.
         */
        public static final String EVENT_CONFIRM_ADDRESS_DEPARTURE_BUSINESS_LOAD_SUCCESS = "vas_event_confirm_address_departure_business_load_success";

        /**
         * Keys from here to the load-failed key follow the departure pin on the confirm map: drag
         * start, reset-location click, loading, success and failure.
         */
        public static final String EVENT_CONFIRM_ADDRESS_MAP_DEPARTURE_START_DRAG = "vas_event_confirm_address_map_departure_start_drag";

        public static final String EVENT_CONFIRM_ADDRESS_MAP_RESET_LOCATION_CLICKED = "vas_event_confirm_address_map_reset_location_clicked";

        public static final String EVENT_CONFIRM_ADDRESS_MAP_DEPARTURE_LOADING = "vas_event_confirm_address_map_departure_loading";

        public static final String EVENT_CONFIRM_ADDRESS_MAP_DEPARTURE_LOAD_SUCCESS = "vas_event_confirm_address_map_departure_load_success";

        public static final String EVENT_CONFIRM_ADDRESS_MAP_DEPARTURE_LOAD_FAILED = "vas_event_confirm_address_map_departure_load_failed";

        public static final String EVENT_CONFIRM_ADDRESS_DEPARTURE_BUSINESS_IGNORE = "vas_event_confirm_address_departure_business_ignore";
    }

    public static class Match {
        public static final String EVENT_RECEIVE_DRV_INVITE = "vas_event_match_receive_drv_invite";
    }

    public static class OnService {
        /**
         * The values in OnService and Service carry "pax" even though the constant names do not.
         */
        public static final String EVENT_ONSERVICE_LEAVE_PAGE = "vas_event_pax_onservice_leave_page";
        public static final String EVENT_DRIVERBAR_SHARE_VISIBILITY = "vas_event_pax_driverbar_share_visibility";
    }


    public static class Service {
        public final static String EVENT_PAX_COMMON_MESSAGE_RECEIVED = "vas_event_pax_common_message_received";
        public final static String EVENT_PAX_ORDER_STATUS_CHANGED = "vas_event_pax_order_status_changed";
    }

    public static class Push {
        /**
         * Push keys have no "vas_" prefix and are named after order cancel timeout and match count
         * changes.
         */
        public final static String EVENT_PAX_ORDER_CANCEL_TIMEOUT = "event_pax_order_cancel_timeout";
        public final static String EVENT_PAX_ORDER_MATCH_COUNT_CHANGED = "event_pax_order_match_count_changed";
    }

}
