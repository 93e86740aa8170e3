/*
 * Declares the string keys that name each kind of page component, from map and trip cards to home,
 * form and list widgets. A key is matched by exact string equality, as in
 * ComponentWrap.getComponent(String), so every value here must stay distinct and unchanged once
 * pages use it. Each key starts with "vas_" except DRVINFO. Constants are grouped by the page area
 * named in their comments.
 */
package com.didiglobal.oasis.common.component;

/**
 * Component type define
 *
 */
public class VasComponentType {
	// Navigation
	public static final String MAP_FLOW = "vas_map_flow";
	/**
	 * Together with MAP_FLOW and MAP_CAMERA_MODE, this forms the map keys of the navigation group.
	 */
	public static final String MAP_NAVBAR = "vas_map_navbar";
	public static final String MAP_CAMERA_MODE = "vas_map_camera_mode";
	public static final String ESTIMATE = "vas_estimate";
	public static final String SERVICE = "vas_service";
	/**
	 * The only key here that does not start with vas_, so code matching on that prefix would miss
	 * it.
	 */
	public static final String DRVINFO = "oasis_drv_info";
	/**
	 * The key spells pasger while the constant spells PSGER; callers must use the exact key.
	 */
	public static final String PSGERINFO = "vas_pasger_info";

	/**
	 * Distinct from EVALUATE_ENTRANCE below; the two keys differ, so they name separate
	 * components.
	 */
	public static final String EVALUATE = "vas_evaluate";
	public static final String PAYMENT = "vas_payment";

	// safe toolkit
	public static final String SAFETOOLKIT = "vas_safetoolkit";
	public static final String CANCEL_CARD = "vas_cancel_card";

	public static final String VERIFY_PHONE = "vas_verify_phone";

	//pin中心 首页头部的左边组件
	public static final String HOME_TOOLBAR = "vas_home_toolbar";
	//pin中心 首页头部的右边通知组件
	public static final String HOME_NOTIFICATION = "vas_home_notification";
	//pin中心 从pin中心点击去我常去路线
	public static final String HOME_COMMON_ROUTE = "vas_home_common_route";
	//pin中心 城际
	public static final String HOME_INTERCITY = "vas_home_intercity";
	//pin中心 周边订单
	public static final String HOME_NEARBY = "vas_home_nearby";
	//pin中心 进行中订单
	public static final String HOME_PROCESSING_ORDER = "vas_home_processing_order";

	//行程列表
	public static final String MATCHLIST = "vas_matchlist";
	//我常去的路线List页
	public static final String COMMON_ROUTE_LIST = "vas_common_route_list";
	//编辑常用路线
	public static final String COMMON_ROUTE_SET = "vas_common_route_set";
    public static final String CUSTOMER_SERVICE = "vas_customer_service";
	public static final String XPANEL = "vas_xpanel";
	public static final String BANNER = "vas_banner";

	public static final String INFO_CARD = "vas_info_card";
	public static final String CARD_DEMO = "vas_card_demo";
	public static final String FORM = "vas_form";

	public static final String CONFIRM_ADDRESS = "vas_confirm_address";

	/**
	 * A separate key from DRVINFO, so the two cannot be swapped in a type match.
	 */
	public static final String DRIVERINFO = "vas_driver_info";

	//超时等车组件
	public static final String TRIP_TIMEOUT = "vas_trip_timeout";
	/**
	 * Kept separate from EVALUATE, whose key lacks the _entrance suffix.
	 */
	public static final String EVALUATE_ENTRANCE = "vas_evaluate_entrance";

	public static final String TRAVEL_GROUP_INFO = "vas_travel_group_info";

	//拼车在途router，目的地修改组件
	public static final String DESTPICKER = "vas_destpicker";
	public static final String OPERATIONPANEL = "vas_operation";
	public static final String PHONE_ENTRANCE = "vas_phone";
	/**
	 * One of the shortest keys, next to vas_phone; both differ from the longer entrance constant
	 * names.
	 */
	public static final String IM_ENTRANCE = "vas_im";
	//出发时间组件
	public static final String TIME_PROVIDER_PAX = "vas_time_provider_pax";
    /**
     * The driver counterpart of TIME_PROVIDER_PAX; the two keys differ only in their last segment.
     */
    public static final String TIME_PROVIDER_DRV = "vas_time_provider_drv";
	//共乘座位提供组件
    public static final String SEAT_PROVIDER = "vas_seat_provider";

	public static final String TRIPINFO = "vas_trip_info";

	public static final String TRIP_BOTTOMBAR = "vas_trip_bottom_bar";
	//找人组件
	public static final String TRIP_FIND_RIDERS = "vas_trip_find_riders";
	/**
	 * The constant name starts with TRIP_, but its key carries a carpool segment instead.
	 */
	public static final String TRIP_SWITCH_RIDER = "vas_carpool_switch_rider";
	public static final String RESET_LOCATION = "vas_reset_location";
	//群消息
	public static final String TRIP_MESSAGE = "vas_trip_message";

	//拼车form页组件
	//乘客人数组件
	public static final String FORM_OPTION_RIDER_COUNT = "vas_form_option_rider_count";
	//司机座位数组件
	public static final String FORM_OPTION_SEAT_COUNT = "vas_form_option_seat_count";
	//出发时间组件
	public static final String FORM_OPTION_TIME = "vas_form_option_time";
	//备注组件
	public static final String FORM_OPTION_NOTE = "vas_form_option_note";
	//支付组件
	public static final String FORM_OPTION_PAY_MENT = "vas_form_option_payment";
	//性别要求组件
	public static final String FORM_OPTION_MASK_CHECK = "vas_form_option_mask_check";

	/**
	 * The key matches the constant name in lower case with the vas_ prefix, like most keys here.
	 */
	public static final String CONFIRM_UNABLE_SERVICE = "vas_confirm_unable_service";

	// 匹配附近的人
	public static final String NEARBY_LIST = "vas_nearby_list";

}
