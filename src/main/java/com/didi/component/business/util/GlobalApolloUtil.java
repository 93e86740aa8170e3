package com.didi.component.business.util;

import com.didichuxing.apollo.sdk.Apollo;

/**
 * Toggles and parameters of the ride product.
 */
public final class GlobalApolloUtil {

    private GlobalApolloUtil() {
    }

    private static boolean allow(String toggle) {
        return Apollo.getToggle(toggle).allow();
    }

    /** The safety toolkit of the new design is shown on the trip pages. */
    public static boolean isNewSafe() {
        return allow("global_passenger_new_safe");
    }

    /** The carpool panels load the travel detail component. */
    public static boolean isShowCarpoolTravelDetail() {
        return allow("global_carpool_travel_detail");
    }

    /** The driver bar shows the taxi company's tags. */
    public static boolean isShowCompanyTags() {
        return allow("global_driver_bar_company_tags");
    }

    public static boolean isNewEvaluate() {
        return allow("global_passenger_new_evaluate");
    }

    /** The customer-service card is shown when an order is cancelled. */
    public static boolean usingCustomerServiceCardOnCancelOrder() {
        return allow("global_customer_service_card_on_cancel");
    }

    /** The customer-service card is shown on the on-service page too. */
    public static boolean isSupportServiceCardOnService() {
        return allow("global_customer_service_card_on_service");
    }

    /** The map shows the recommended pick-up point's name instead of its info window. */
    public static boolean needMapFlowShowRecommendName() {
        return allow("global_map_recommend_name");
    }

    /** Japan's end-of-trip panel uses the new driver bar (with the trip group and service cards). */
    public static boolean isNewDriverBarJP() {
        return allow("global_jp_new_driver_bar");
    }

    /** Cancelling a trip in progress first asks the order service what it would cost (pre-cancel). */
    public static boolean isHitNewVersionPassengerPreCancel(android.content.Context context) {
        return allow("global_passenger_pre_cancel");
    }

    public static boolean isRouteEditorEnable() {
        return allow("global_route_editor_enable");
    }

    public static boolean isRiderSafetyToolkitIcon() {
        return allow("global_rider_safety_toolkit_icon");
    }

    /** Outgoing URLs off the allow-list are reported. */
    public static boolean isHitGlobalTrafficMonitor() {
        return allow("global_traffic_monitor");
    }

    /** The allow-list of the traffic monitor (its parameter lists the domains separated by commas). */
    public static java.util.List<String> getGlobalTrafficMonitorWhiteDomain() {
        String domains = Apollo.getToggle("global_traffic_monitor").getExperiment().getParam("white_domain", "");
        java.util.List<String> list = new java.util.ArrayList<>();
        for (String domain : domains.split(",")) {
            if (!domain.trim().isEmpty()) {
                list.add(domain.trim());
            }
        }
        return list;
    }

    /**
     * Which shared-seat switch the estimate shows: 1 a toggle, 2 a rippling check box, else the
     * plain check box.
     */
    public static int getTwoPriceLayoutFlag() {
        if (!allow("global_estimate_two_price_layout")) {
            return 0;
        }
        return Apollo.getToggle("global_estimate_two_price_layout").getExperiment().getParam("type", 0);
    }

    /** The waiting page tells how many cars are near (and keeps the count for the order). */
    public static boolean isNearbyCarMsgHintEnable() {
        return allow("global_nearby_car_msg_hint");
    }

    /** At or below this many cars near, the waiting page says there are none. */
    public static int getNoCarCount() {
        return Apollo.getToggle("global_nearby_car_msg_hint").getExperiment().getParam("no_car_count", 0);
    }

    /** At or below this many cars near, the waiting page says there are few. */
    public static int getFewCarCount() {
        return Apollo.getToggle("global_nearby_car_msg_hint").getExperiment().getParam("few_car_count", 3);
    }

    /** The earliest booking the time picker offers, in minutes from now (toggle "global_time_picker_config"). */
    public static int getTimePickerEarilyMinute() {
        return Apollo.getToggle("global_time_picker_config").getExperiment().getParam("earliest_minute", 15);
    }

    /** How many days ahead a ride may be booked. */
    public static int getTimePickerMaxDay() {
        return Apollo.getToggle("global_time_picker_config").getExperiment().getParam("max_day", 2);
    }

    /** The first hour of the day the time picker offers. */
    public static int getTimePickerStartHour() {
        return Apollo.getToggle("global_time_picker_config").getExperiment().getParam("start_hour", 0);
    }

    /** The last hour of the day the time picker offers. */
    public static int getTimePickerEndHour() {
        return Apollo.getToggle("global_time_picker_config").getExperiment().getParam("end_hour", 23);
    }

    /** Whether the business takes booked rides: its id is in the "biz_ids" list of "global_book_open". */
    public static boolean isBookOpen4CurrBiz(int businessId) {
        if (!allow("global_book_open")) {
            return false;
        }
        String ids = Apollo.getToggle("global_book_open").getExperiment().getParam("biz_ids", "");
        for (String id : ids.split(",")) {
            if (id.trim().equals(String.valueOf(businessId))) {
                return true;
            }
        }
        return false;
    }

    /** Japan's estimate marks the chosen car with the new bubble. */
    public static boolean isUseNewBubbleJP() {
        return allow("global_passenger_japan_new_bubble");
    }

    /** Japan's estimate shows the server's recommendation label on a car. */
    public static boolean isJPRecommendationOpen() {
        return allow("global_passenger_japan_recommendation");
    }

    /**
     * The estimate's polling: (1 to force polling, seconds between estimates); null when the
     * toggle is off.
     */
    public static android.util.Pair<Integer, Integer> getEstimateLoopServiceParams() {
        com.didichuxing.apollo.sdk.IToggle toggle = Apollo.getToggle("global_estimate_loop_service");
        if (!toggle.allow()) {
            return null;
        }
        return new android.util.Pair<>(toggle.getExperiment().getParam("is_loop", 0),
                toggle.getExperiment().getParam("interval", 0));
    }

    /** The text the confirm page shows while the ride service is stopped in the city. */
    public static String getStopServiceConfirmText(android.content.Context context) {
        return Apollo.getToggle("global_stop_service_config").getExperiment().getParam("confirm_text",
                context.getString(com.quavaro.R.string.global_stop_service_confirm_text));
    }

    /** Whether the toggle is on. */
    public static boolean getStatus(String toggle) {
        return Apollo.getToggle(toggle).allow();
    }

    /** A number parameter of the toggle's experiment; the default when it has none. */
    public static int getParam(String toggle, String key, int defaultValue) {
        return Apollo.getToggle(toggle).getExperiment().getParam(key, defaultValue);
    }

    /** Counts this user in the toggle's experiment (reads the toggle once, which records it). */
    public static void addToTotalSample(String toggle) {
        Apollo.getToggle(toggle);
    }

    /**
     * The passenger may pick the taxi company for this car (business id): the switch is on and its
     * "bids" list (comma separated) names the car, or is empty.
     */
    public static boolean isCompanySelectEnableWithBid(int bid) {
        com.didichuxing.apollo.sdk.IToggle toggle = Apollo.getToggle("global_company_select");
        if (!toggle.allow()) {
            return false;
        }
        String bids = toggle.getExperiment().getParam("bids", "");
        if (bids == null || bids.trim().isEmpty()) {
            return true;
        }
        for (String one : bids.split(",")) {
            if (one.trim().equals(String.valueOf(bid))) {
                return true;
            }
        }
        return false;
    }

    /** Nearby cars are always asked over HTTP, even when the push channel is connected. */
    public static boolean isSmoothForceHttp() {
        return allow("global_smooth_force_http");
    }

    /** The car-position requests of a trip are tracked (pas_car_loc_request). */
    public static boolean isTrackCarSlidingEvent() {
        return allow("global_car_sliding_track");
    }
}
