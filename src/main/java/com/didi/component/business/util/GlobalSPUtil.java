/*
 * Keeps the ride screens' remembered flags, counters and strings in one private preferences file,
 * which every accessor opens through sp() by key. A getter returns a fixed default (false, true, 0
 * or "") until its key has been written, so a fresh install reads as "nothing shown yet". Setters
 * write with apply(), which updates the in-memory values at once and saves to disk in the
 * background, so a read right after a write already sees the new value. No method here removes a
 * key or clears the file.
 */
package com.didi.component.business.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ride product's small remembered flags and counters (guides shown, tips closed, the last
 * values a component needs again after a restart), kept in one preferences file.
 */
public final class GlobalSPUtil {

    /**
     * The file name under which all these keys live; changing it makes every stored flag and
     * counter read as its default again.
     */
    static final String PREFS = "global_ride_sp";

    private GlobalSPUtil() {
    }

    private static SharedPreferences sp(Context context) {
        // Taking the application context means an activity or the application itself opens the
        // same file; a null context fails here with a NullPointerException.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isClickedOpenRide(Context context) {
        return sp(context).getBoolean("clicked_open_ride", false);
    }

    public static void setClickedOpenRide(Context context) {
        // A one-way flag: this setter can only write true, so once set it stays set for the life
        // of the stored data.
        sp(context).edit().putBoolean("clicked_open_ride", true).apply();
    }

    public static boolean isEstimatePullableHintShown(Context context) {
        return sp(context).getBoolean("estimate_pullable_hint_shown", false);
    }

    public static void setEstimatePullableHintShown(Context context) {
        sp(context).edit().putBoolean("estimate_pullable_hint_shown", true).apply();
    }

    public static boolean isHasShowTwoPriceTip(Context context) {
        return sp(context).getBoolean("two_price_tip_shown", false);
    }

    public static void setHasShowTwoPriceTip(Context context) {
        sp(context).edit().putBoolean("two_price_tip_shown", true).apply();
    }

    public static boolean isNoRecommendDepartureGuideShown(Context context) {
        return sp(context).getBoolean("no_recommend_departure_guide_shown", false);
    }

    public static void setNoRecommendDepartureGuideShown(Context context) {
        sp(context).edit().putBoolean("no_recommend_departure_guide_shown", true).apply();
    }

    public static boolean isOutRecommendDepartureGuideShown(Context context) {
        return sp(context).getBoolean("out_recommend_departure_guide_shown", false);
    }

    public static void setOutRecommendDepartureGuideShown(Context context) {
        sp(context).edit().putBoolean("out_recommend_departure_guide_shown", true).apply();
    }

    public static boolean isQuotaDetailGuideShown(Context context) {
        return sp(context).getBoolean("quota_detail_guide_shown", false);
    }

    public static void setQuotaDetailGuideShown(Context context) {
        sp(context).edit().putBoolean("quota_detail_guide_shown", true).apply();
    }

    public static boolean isShownTaxisDispatchFeeDialogByUser(Context context) {
        return sp(context).getBoolean("taxis_dispatch_fee_dialog_shown", false);
    }

    public static void setShownTaxisDispatchFeeDialogByUser(Context context) {
        sp(context).edit().putBoolean("taxis_dispatch_fee_dialog_shown", true).apply();
    }

    public static boolean isShowWayPointDragGuide(Context context) {
        return sp(context).getBoolean("way_point_drag_guide_shown", false);
    }

    public static void hashShowWayPointDragGuide(Context context) {
        // Writes the key that isShowWayPointDragGuide reads, so that method returns true once this
        // has run and so tells whether the guide was already shown.
        sp(context).edit().putBoolean("way_point_drag_guide_shown", true).apply();
    }

    public static boolean isOpenRideAvailable(Context context) {
        return sp(context).getBoolean("open_ride_available", false);
    }

    /**
     * Unlike the one-way flags above, this one can be set back to false by the caller.
     */
    public static void setOpenRideAvailable(Context context, boolean value) {
        sp(context).edit().putBoolean("open_ride_available", value).apply();
    }

    public static boolean isWhereToGoTipsShown(Context context) {
        return sp(context).getBoolean("where_to_go_tips_shown", false);
    }

    public static void setWhereToGoTips(Context context, boolean value) {
        sp(context).edit().putBoolean("where_to_go_tips_shown", value).apply();
    }

    public static boolean getUpdateDestFirst(Context context) {
        // Defaults to true, so the first caller sees true until something stores false, after
        // which it stays false until true is written again.
        return sp(context).getBoolean("update_dest_first", true);
    }

    public static void setUpdateDestFirst(Context context, boolean value) {
        sp(context).edit().putBoolean("update_dest_first", value).apply();
    }

    public static boolean getUpdateWayPointsFirst(Context context) {
        return sp(context).getBoolean("update_way_points_first", true);
    }

    public static void setUpdateWayPointsFirst(Context context, boolean value) {
        sp(context).edit().putBoolean("update_way_points_first", value).apply();
    }

    public static void setShowedFixedPriceTipsDialog(Context context, boolean value) {
        sp(context).edit().putBoolean("fixed_price_tips_dialog_shown", value).apply();
    }

    public static boolean getSFIsReportingPolice(Context context) {
        return sp(context).getBoolean("sf_is_reporting_police", false);
    }

    public static boolean getSFHaveRidingOrderSwitch(Context context) {
        return sp(context).getBoolean("sf_have_riding_order", false);
    }

    public static boolean getSFHavePassedOrderRecent(Context context) {
        return sp(context).getBoolean("sf_have_passed_order_recent", false);
    }

    /** True until the one-key publish guide was shown once. */
    public static boolean getIsShowOneKeyPublishGuide(Context context) {
        // The stored key says whether the guide was shown, and this getter inverts it: true before
        // setOneKeyPublishGuideShowed runs, false after.
        return !sp(context).getBoolean("one_key_publish_guide_shown", false);
    }

    public static void setOneKeyPublishGuideShowed(Context context) {
        sp(context).edit().putBoolean("one_key_publish_guide_shown", true).apply();
    }

    /** The time-picker hint flag; the given default until it was set. */
    public static boolean getTimePickerHintFlag(Context context, boolean defaultValue) {
        // The key has no fixed default; whatever the caller passes comes back until the flag is
        // first written.
        return sp(context).getBoolean("time_picker_hint_flag", defaultValue);
    }

    public static int getClickedOpenRideTipCloseTimes(Context context) {
        // The counter is not incremented here; a caller reads it, adds one and writes it back with
        // the setter, so 2 read becomes 3 stored.
        return sp(context).getInt("open_ride_tip_close_times", 0);
    }

    public static void setClickedOpenRideTipCloseTimes(Context context, int value) {
        sp(context).edit().putInt("open_ride_tip_close_times", value).apply();
    }

    public static int getCompChooseTipsDisplayCount(Context context) {
        return sp(context).getInt("comp_choose_tips_display_count", 0);
    }

    public static void setCompChooseTipsDisplayCount(Context context, int value) {
        sp(context).edit().putInt("comp_choose_tips_display_count", value).apply();
    }

    public static int getDriverBarIMHintShowTimes(Context context) {
        return sp(context).getInt("driver_bar_im_hint_show_times", 0);
    }

    public static void setDriverBarIMHintShowTimes(Context context, int value) {
        sp(context).edit().putInt("driver_bar_im_hint_show_times", value).apply();
    }

    public static String getNearbyCarInfo(Context context) {
        // An empty string is returned when nothing has been stored, so callers must treat "" as no
        // data.
        return sp(context).getString("nearby_car_info", "");
    }

    public static void setNearbyCarInfo(Context context, String value) {
        // Passing null removes the key in SharedPreferences, after which the getter returns ""
        // again.
        sp(context).edit().putString("nearby_car_info", value).apply();
    }

    public static String getOnServiceEvaluateOid(Context context) {
        // "" means no order id has been stored.
        return sp(context).getString("on_service_evaluate_oid", "");
    }

    public static void setOnServiceEvaluateOid(Context context, String value) {
        sp(context).edit().putString("on_service_evaluate_oid", value).apply();
    }
}
