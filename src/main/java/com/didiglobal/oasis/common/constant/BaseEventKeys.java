/*
 * Holds the string keys that the oasis features use to name their events, grouped by feature into
 * nested classes and interfaces, as in BaseEventKeys.Map.EVENT_RESET_MAP. Each value is a
 * compile-time constant String, so it is inlined into the classes that use it, and changing one
 * means recompiling them. Most values start with vas_, but some don't. DriverEventKeys extends
 * this class and redeclares several nested class names, which hides the ones here when they are
 * reached through the subclass.
 */
package com.didiglobal.oasis.common.constant;

/**
 * Holds only static nested types, with no instances or methods. Because the class is not final,
 * DriverEventKeys can extend it and inherit the groups it does not redeclare.
 */
public class BaseEventKeys {

    /**
     * Only the string value identifies an event, so any code comparing these values would treat
     * two constants with equal values, in any group, as the same event.
     */
    public static class SafeToolkit {

        /**
         * 当安全工具箱自己的按钮（如行程录音，行程解锁等）被点击时，应该让行程分享收起
         */
        public static final String ACTION_UPDATE_SAFETY_SWITCH = "vas_event_action_update_safety_switch";

        /**
         * 弹窗改版按钮通栏和2+1之间变化，需要监听这两个事件
         */
        public static final String EVENT_RECORD_STATUS_CHANGED = "vas_event_record_status_changed";

        /**
         * 211开启时发出的事件，若关闭发送此事件
         */
        public static final String EVENT_VISIBILITY_CHANGED = "vas_event_visibility_changed";

        /**
         * 隐藏遮罩，注意现在遮罩变为了一个区域(上半部分为透明)
         */
        public static final String EVENT_DISMISS_BUBBLE = "vas_event_dismiss_bubble";

        /**
         * 用为分享组件新添加了联系人，所以需要加载新的联系人列表
         * 而且当行程分享组件存在时，本身就需要通知状态变化(隐藏更多页面）
         */
        public static final String EVENT_NEW_TRUSTED_CONTACT_ADDED_FROM_NEW_SHARE = "vas_event_new_trusted_contact_added_from_new_share";

        /**
         * 行程分享供dev侧使用
         */
        public static final String EVENT_TRUSTED_CONTACT_SHARED = "vas_event_trusted_contact_shared";

        public static final String EVENT_OPEN_LAW_URL = "vas_event_open_law_url";
    }

    /**
     * Inside BaseEventKeys and any subclass, this member class shadows an imported java.util.Map,
     * so the simple name Map means this group there, and the collection type has to be written in
     * full.
     */
    public static class Map {

        /**
         * 地图重置
         */
        public static final String EVENT_RESET_MAP = "vas_event_map_reset_map";

        public static final String EVENT_HIDE_RESET_MAP = "vas_event_hide_reset_map";

        public static final String EVENT_SHOW_RESET_MAP = "vas_event_show_reset_map";

        public static final String  EVENT_GET_ON_SCENE_SHOW_PIN = "vas_event_map_get_on_scene_show_pin";

        /**
         * This value, like several later in the file, lacks the vas_ prefix the others share, so
         * grouping events by that prefix would leave it out.
         */
        public static final String EVENT_CONFIRM_PAGE_START_END_ADDRESS_CHANGED = "event_confirm_page_start_end_address_changed";

        public static final String EVENT_SUG_PAGE_RESULT_CALLBACK = "vas_event_sug_page_result_callback";
    }

    /**
     * EVENT_HEIGHT_CHANGED and EVENT_HEIGHT_CHANGED_SCROLL_LISTENER have different values, so a
     * listener for one does not receive the other.
     */
    public static class XPanel {
        public static final String EVENT_TOUCH_SCROLL_STATE = "vas_event_touch_scroll_state";

        public static final String EVENT_XPANEL_SCROLL_STATE = "vas_event_xpanel_scroll_state";

        public static final String EVENT_XPANEL_SCROLL_TOP_EVENT = "vas_event_xpanel_scroll_top_event";

        /**
         * 点击行程以外的area时，通知下拉
         */
        public static final String EVENT_PULL_DOWN_OFFSET = "vas_event_pull_down_offset";

        /**
         * 弹窗高度变化
         */
        public static final String EVENT_HEIGHT_CHANGED = "vas_event_xpanel_height_changed";

        /**
         * 滚动监听变化时配合二次点击回到顶部，Container需要发出这个event，参数保持和上面的定义一致
         */
        public static final String EVENT_HEIGHT_CHANGED_SCROLL_LISTENER = "vas_event_xpanel_height_changed_scroll_listener";

        /**
         * The two fetch-default values differ only by _scroll, so swapping the constants still
         * compiles but names the other event.
         */
        public static final String EVENT_REQUEST_FETCH_DEFAULT_HEIGHT = "vas_event_request_fetch_default_height";

        public static final String EVENT_REQUEST_FETCH_DEFAULT_SCROLL_HEIGHT = "vas_event_request_fetch_default_scroll_height";



        /**
         * Hide and show are separate keys, not one key with a flag; their values end in
         * _request_hide and _request_show.
         */
        public static final String EVENT_REQUEST_HIDE = "vas_event_xpanel_request_hide";

        public static final String EVENT_REQUEST_SHOW = "vas_event_xpanel_request_show";

        public static final String EVENT_REFRESH_XPANEL_DATA = "vas_event_refresh_xpanel_data";

        public static final String EVENT_STATION_GUIDE_SHOW = "vas_event_station_guide_show";

        public static final String EVENT_STATION_GUIDE_HIDE = "vas_event_station_guide_hide";

        /**
         * These are named KEY_ but are built like the event values, with a vas_event_key_ prefix;
         * the hide and show values differ only in their last word.
         */
        public static final String KEY_XPANEL_LOADING_HIDE = "vas_event_key_xpanel_loading_hide";
        public static final String KEY_XPANEL_LOADING_SHOW = "vas_event_key_xpanel_loading_show";


    }

    public static class Location {

        public static final String EVENT_BEST_VIEW = "vas_event_location_best_view";

        public static final String EVENT_PADDING_TOP = "vas_event_location_padding_top";

        //显示预览，路况等按钮
        public static final String EVENT_RESET_BTN_CLICK = "vas_event_reset_btn_click";
    }

    public static class IM {

        public static final String EVENT_IM_ENTRANCE_CLICK = "vas_event_im_entrance_click";
        public static final String EVENT_IM_UNREAD_MSG_COUNT_CHANGED = "vas_event_unread_msg_count_changed";
        public static final String EVENT_IM_NEW_MESSAGE = "vas_event_im_new_message";

        public static final String KEY_CATEGORY_IM_CLOSE_SESSION = "vas_event_im_close_session";

    }

    public static class Phone {
        public static final String EVENT_PHONE_CLICK = "vas_event_phone_entrance_click";
        public static final String EVENT_ALLOW_CONTACT_DRIVER = "vas_event_allow_contact_driver";
        public static final String EVENT_PHONE_SECURITY_NOTIFY = "vas_event_phone_security_notify";
        public static final String EVENT_PHONE_MODIFY = "vas_event_phone_modify";
    }

    /**
     * CATEGORY uses a vas_event_category_ prefix, unlike this group's event keys, so it equals
     * none of them.
     */
    public static class Pay {
        // 一个页面，这么写
        public static final String CATEGORY = "vas_event_category_pay";

        public static final String EVENT_GOTO_PAY = "vas_event_goto_pay";
        public static final String EVENT_PAYMENT_PAY_WAIT = "vas_event_payment_pay_wait";
        public static final String EVENT_PAYMENT_PAY_SUCCESS = "vas_event_payment_pay_success";
        public static final String EVENT_PAYMENT_CLOSE = "vas_event_payment_close";
        public static final String EVENT_PAYMENT_PAY_FAIL_RISK = "vas_event_payment_pay_fail_risk";
        public static final String EVENT_PAYENTANCE_REFRESH = "vas_event_payentance_refresh";
    }

    public static class Risk {
        public static final String EVENT_SAFETY_AUTH_JS_CALLBACK = "vas_event_safety_auth_js_callback";
    }

    public static class OperationPanel {

        public static final String EVENT_NEED_SHARE_THE_CURRENT_TRIP = "vas_event_need_share_the_current_trip";
    }


    /**
     * Service nests SendOrder, CancelOrder and its own EndService, so their keys are written two
     * levels deep, e.g. BaseEventKeys.Service.SendOrder.EVENT_REQUEST_ACTION_SEND_ORDER.
     */
    public static class Service {

        public static final String EVENT_CHANGE_STATUS = "vas_event_change_status";

        /**
         * 通用消息透传
         */
        public static final String EVENT_COMMON_MESSAGE_RECEIVED = "vas_event_common_message_received";

        public static class SendOrder {
            /**
             * Request and response form a pair whose values differ only in request versus
             * response, so each side has to use its own constant.
             */
            public static final String EVENT_REQUEST_ACTION_SEND_ORDER = "vas_event_request_action_send_order";
            public static final String EVENT_RESPONSE_ACTION_SEND_ORDER = "vas_event_response_action_send_order";
        }

        public static class CancelOrder {
            public static final String EVENT_REQUEST_ACTION_CANCEL_ORDER = "vas_event_request_action_cancel_order";
            public static final String EVENT_REQUEST_ACTION_CANCEL_ORDER_CARD_INFO = "vas_event_request_action_cancel_order_cardinfo";
        }

        /**
         * This EndService is a member of Service and is a different class from the top-level
         * BaseEventKeys.EndService below. Its CATEGORY value, vas_end_service, has no event_
         * segment.
         */
        public static class EndService {
            public static final String CATEGORY = "vas_end_service";

            public static final String EVENT_SHOW_EVALUATE = "vas_event_show_evaluate";
            public static final String EVENT_SHOW_ORDER_DETAIL = "vas_event_show_order_detail";
            public static final String EVENT_BASIC_PAY_INFO = "vas_event_basic_pay_info";
            public static final String EVENT_PAY_RESULT_GOT = "vas_event_pay_result_got";
            public static final String EVENT_BACK_TO_HOME_FROM_END_SERVICE = "vas_event_back_to_home_from_end_service";
            public static final String EVENT_OPERATION_REFRESH = "vas_event_operation_refresh";
        }
    }

    /**
     * Through DriverEventKeys this class is hidden by DriverEventKeys.Home, so these keys are
     * reached as BaseEventKeys.Home.
     */
    public static class Home {

        /**
         * 数据请求结束，关闭底部loading框
         */
        public static final String EVENT_STOP_LOADING = "vas_event_stop_loading";
        /**
         * 测试需要
         */
        public static final String STATIC_CONFIG_MODEL_UPDATE = "vas_home_static_config_model_update";

        public static final String SWITCH_ROLE = "vas_event_home_switch_role";

        /**
         * DRV_INDEX_MODEL_PUBLISH and PAX_INDEX_MODEL_PUBLISH differ only in the vas_drv_ and
         * vas_pax_ prefix of their values.
         */
        public static final String DRV_INDEX_MODEL_PUBLISH = "vas_drv_index_model_publish";

        public static final String PAX_INDEX_MODEL_PUBLISH = "vas_pax_index_model_publish";

        // 用于埋点的事件
        public static final String DRV_NOTIFICATION_VISIBLE = "vas_drv_event_home_notification_visible";
        /**
         * The three notification, xpanel and processing-order visibility keys pair with the PAX_
         * keys below, and each pair's values differ only in the vas_drv_ versus vas_pax_ prefix.
         */
        public static final String DRV_XPANEL_VISIBLE = "vas_drv_event_home_xpanel_visible";
        public static final String DRV_PROCESSING_ORDER_VISIBLE = "vas_drv_event_processing_order_visible";

        public static final String PAX_NOTIFICATION_VISIBLE = "vas_pax_event_home_notification_visible";
        public static final String PAX_XPANEL_VISIBLE = "vas_pax_event_home_xpanel_visible";
        public static final String PAX_PROCESSING_ORDER_VISIBLE = "vas_pax_event_processing_order_visible";

        public static final String DRV_HOME_INTERCITY_VISIBLE = "vas_drv_home_intercity_visible";
        public static final String DRV_HOME_COM_ROUTE_VISIBLE = "vas_drv_home_common_route_visible";
        public static final String DRV_HOME_NEARBY_VISIBLE = "vas_drv_home_nearby_visible";



        public static final String DISMISS_PERSON_CENTER_NEW_USER_GUIDE = "vas_event_dismiss_person_center_new_user_guide";
        public static final String DISMISS_WHERE_TO_GUIDE = "vas_event_dismiss_where_to_guide";

        public static final String UPDATE_DEST_REC_INFO = "vas_update_dest_rec_info";

        public static final String UPDATE_NEARBY_TIP_INFO = "vas_update_nearby_tip_info";
    }

    public static class Confirm {
        public static final String EVENT_TIME_PICKER_DONE = "vas_event_time_picker_done";
        public static final String EVENT_SHOW_TIME_PICKER = "vas_event_show_time_picker";
        public static final String EVENT_SEAT_PICKER_DONE = "vas_event_seat_picker_done";
        public static final String EVENT_SHOW_SEAT_PICKER = "vas_event_show_seat_picker";
        public static final String EVENT_SHOW_SUG_PAGE = "vas_event_show_sug_page";
        /**
         * This key and its _SHOW variant are distinct values: the variant adds _show and drops the
         * vas_ prefix.
         */
        public static final String EVENT_CONFIRM_SWITCH_TO_UNABLE_SERVICE = "vas_event_confirm_switch_to_unable_service";

        public static final String EVENT_CONFIRM_SWITCH_TO_UNABLE_SERVICE_SHOW = "event_confirm_switch_to_unable_service_show";
    }

    /**
     * WaitRsp is an interface, so its fields are implicitly public static final, and a class that
     * implements it can use the keys by simple name.
     */
    public interface WaitRsp {
        String EVENT_BEFORE_OUT_WAITRSP_ANIMATION = "vas_event_before_out_waitrsp_animation";
        String EVENT_BEFORE_OUT_WAITRSP_ANIMATION_DUE_CANCEL = "vas_event_before_out_waitrsp_animation_due_cancel";
        String EVENT_BEFORE_GOTO_WAITRSP_ANIMATION = "vas_event_before_goto_waitrsp_animation";
    }

    /**
     * Like WaitRsp, these interface fields are constants without any modifiers.
     */
    public interface TripInfo {
        /**
         * 通知展示eta，eda
         */
        String EVENT_NOTIFY_EDA_ETA = "vas_event_notify_eda_eta";

        /**
         * 路线规划，需要展示的view
         */
        String EVENT_NOTIFY_SHOW_MAP_ROUTE = "vas_event_notify_show_map_route";
    }

    /**
     * This top-level group is distinct from Service.EndService; a file that imports both has to
     * qualify one of them, since both have the simple name EndService.
     */
    public static class EndService {
        public static final String EVENT_SHOW_PAY_ACTION = "vas_event_end_service_show_pay_action";
        public static final String EVENT_ORDER_REFRESHED_AFTER_PAY = "event_order_refreshed_after_pay";
    }

    public static class OnService {
        /**
         * customerservice loaded
         */
        public static final String CUSTOMER_SERVICE_LOADED = "customer_service_loaded";
        public static final String EVENT_STATUS_TEXT_CHANGE = "vas_event_status_text_change";
        public static final String EVENT_STATUS_TEXT_REMOVE = "vas_event_status_text_remove";

    }

    public static class Evaluate {
        // 一个页面，这么写
        public static final String CATEGORY = "vas_event_category_evaluate";


        /**
         * Evaluate mixes values with and without the vas_event_ prefix, so each constant has to be
         * used as it stands, because its value is the event's identity.
         */
        public static final String EVALUATE_ENTRANCE_SHOW = "evaluate_entrance_show";
        public static final String EVALUATE_SHOWN = "evaluate_shown";
        public static final String EVALUATE_SUBMIT_SUCCESS = "vas_event_evaluate_submit_success";


        public static final String EVALUATE_SUBMIT_UNMATCH = "evaluate_submit_unmatch";
        public static final String EVALUATE_SUBMIT_UNMATCH_DONE = "evaluate_submit_unmatch_done";


        public static final String SHOW_NEXT_EVALUATE = "show_next_evaluate";
        public static final String HIDE_EVALUATE_NEW_CARD = "hide_evaluate_new_card";

        public static final String EVALUATE_CLOSED = "vas_event_evaluate_closed";

    }

    /**
     * DriverEventKeys declares its own Common, which hides this one through the subclass, so these
     * keys are named as BaseEventKeys.Common.
     */
    public static class Common {

        /**
         * XPanel消费
         */
        public static final String KEY_APPLICATION_STATE_CHANGED = "vas_event_key_application_state_changed";


        public static final String KEY_MIS_CHANGED_FROM_NET = "vas_event_key_mis_changed_from_net";


        public static final String KEY_VAS_PAX_UTIL_JUMP_PAGE = "vas_event_key_pax_util_jump_page";


    }

    /**
     * Template holds show and hide pairs for the sug page container, the popup component and the
     * titlebar loading; each pair's values differ only in show versus hide.
     */
    public static class Template {


        /**
         * 显示sug页面容器
         */
        public static final String EVENT_SHOW_SUG_PAGE_CONTAINER = "vas_event_show_sug_page_container";
        /**
         * 收起sug页面容器
         */
        public static final String EVENT_HIDE_SUG_PAGE_CONTAINER = "vas_event_hide_sug_page_container";

        /**
         * 显示wsg
         */
        public static final String EVENT_SHOW_POPUP_COMPONENT = "vas_event_show_popup_component";
        /**
         * 隐藏wsg
         */
        public static final String EVENT_HIDE_POPUP_COMPONENT = "vas_event_hide_popup_component";


        //==== callcar激励体系 ===
        public static final String EVENT_AWARD_VISIBLE_CHANGED = "vas_event_award_visible_changed";

        /**
         * Both titlebar loading values end in _in_home, which the constant names leave out.
         */
        public static final String EVENT_HIDE_LOADING_ON_TITLEBAR = "vas_event_hide_loading_on_titlebar_in_home";
        public static final String EVENT_SHOW_LOADING_ON_TITLEBAR = "vas_event_show_loading_on_titlebar_in_home";


    }

    public static class Push {


    }

    public static class Recovery {


    }

}
