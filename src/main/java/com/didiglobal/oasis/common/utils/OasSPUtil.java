/*
 * Gives each setting the app persists its own getter and setter, each tied to a fixed key and a
 * default value, all backed by SPUtils. Every setter goes through put, which passes back SPUtils'
 * success flag. Every getter goes through get, which returns the supplied default and logs the key
 * whenever SPUtils yields null. Some keys are built at call time by appending a tag or the current
 * uid. The edu-card entries keep a comma-separated id list under one key and read it back as a
 * count. Each key must be read with the same value type it was written with, because get casts the
 * stored object to the default's type.
 */
package com.didiglobal.oasis.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.SPUtils;
import com.didiglobal.oasis.common.log.OasLog;

import java.util.Arrays;
import java.util.List;

/**
 * 通用的SP读写操作
 */
public class OasSPUtil {
    // IN_SERVICE 底部导航guide，key后拼接标识
    private static final String SP_KEY_IN_SERVICE_BOTTOM_BAR_GUIDE_SHOW = "oas_sp_key_in_service_bottom_bar_guide_shown";
    private static final String SP_KEY_PERSONAL_INFO_GUIDE_SHOWN = "oas_sp_key_personal_info_guide_shown";
    /**
     * Key for the phone-security flag: isPhoneSecurityDialogShown reads it with default false, and
     * setPhoneSecurityDialogShown only ever writes true, so nothing in this class can clear it.
     */
    private static final String SP_KEY_PHONE_SECRUITY_SHOWN = "oas_sp_key_phone_security_shown";

    /**
     * 获取安全工具包是否报警中
     */
    public static boolean getSFIsReportingPolice(Context context) {
        // Returns false until setSFIsReportingPolice has stored a value; unlike the one-shot flags
        // further down, its setter can write either true or false.
        return get(context, "is_reporting_police", false);
    }

    /**
     * 存储安全工具包是否报警中
     */
    public static boolean setSFIsReportingPolice(Context context, boolean isReportingPolice) {
        return put(context, "is_reporting_police", isReportingPolice);
    }

    /**
     * 获取安全工具包拉/增联系人引导气泡显示次数
     */
    public static int getSFLeadAddPeopleBubbleShowTimes(Context context) {
        // Both bubble counters default to 0 and are stored exactly as given; nothing here
        // increments them, so a caller must read, add and write back.
        return get(context, "safety_toolkit_lead_add_people_bubble_show_times", 0);
    }

    /**
     * 获取安全工具包引导气泡显示次数
     */
    public static int getSFWelcomeBubbleShowTimes(Context context) {
        return get(context, "safety_toolkit_welcome_bubble_show_times", 0);
    }

    /**
     * 存储安全工具包引导气泡显示次数
     */
    public static boolean setSFWelcomeBubbleShowTimes(Context context, int showTimes) {
        return put(context, "safety_toolkit_welcome_bubble_show_times", showTimes);
    }

    /**
     * 存储安全工具包拉/增联系人引导气泡显示次数
     */
    public static boolean setSFLeadAddPeopleBubbleShowTimes(Context context, int showTimes) {
        return put(context, "safety_toolkit_lead_add_people_bubble_show_times", showTimes);
    }

    /**
     * The single write path for every setter; setters declared void discard the boolean it
     * returns.
     */
    private static boolean put(Context context, final String key, Object value) {
        return SPUtils.put(context, key, value);
    }

    /**
     * T is fixed by the type of defaultVal, so the default also decides how the stored object is
     * cast (for example, 0 makes it an Integer). When SPUtils yields null, the key is logged as an
     * error and defaultVal is returned instead, so a non-null default never turns into a null
     * result.
     */
    private static <T> T get(Context context, String key, T defaultVal) {
        T t = (T) SPUtils.get(context, key, defaultVal);
        if (t == null) {
            OasLog.e("OasSPUtil", "get(" + key + ") null");
            t = defaultVal;
        }

        return t;
    }


    /**
     * The tag is appended to the base key, so each tag has its own flag: tag 2 reads
     * "oas_sp_key_in_service_bottom_bar_guide_shown2". The setter must use the same tag as the
     * reader.
     */
    public static boolean isInServiceBottomBarGuideShown(Context context, int tag) {
        return get(context, SP_KEY_IN_SERVICE_BOTTOM_BAR_GUIDE_SHOW + tag, false);
    }

    public static boolean setInServiceBottomBarGuideShown(Context context, int tag) {
        return put(context, SP_KEY_IN_SERVICE_BOTTOM_BAR_GUIDE_SHOW + tag, true);
    }

    public static boolean isPhoneSecurityDialogShown(Context context) {
        return get(context, SP_KEY_PHONE_SECRUITY_SHOWN, false);
    }

    public static boolean setPhoneSecurityDialogShown(Context context) {
        return put(context, SP_KEY_PHONE_SECRUITY_SHOWN, true);
    }

    /**
     * Overwrites the whole stored string with did and appends nothing, so any list format inside
     * the value is up to the caller.
     */
    public static boolean setPaxNewEduDrawerShowedOids(Context context, String did) {
        return put(context, "vas_pax_new_edu_drawer_showed_oids", did);
    }

    public static String getPaxNewEduDrawerShowedOids(Context context) {
        return get(context, "vas_pax_new_edu_drawer_showed_oids", "");
    }

    public static boolean setDrvNewEduDrawerShowedTripids(Context context, String did) {
        return put(context, "vas_drv_new_edu_drawer_showed_oids", did);
    }

    /**
     * Reads the same "vas_drv_new_edu_drawer_showed_oids" key that setDrvNewEduDrawerShowedTripids
     * writes, returning "" when nothing is stored.
     */
    public static String getDrvNewEduDrawerShowedTripIds(Context context) {
        return get(context, "vas_drv_new_edu_drawer_showed_oids", "");
    }

    public static int getNotificationPermissionLastShowClosedDate(Context context) {
        // -1 comes back only when nothing was ever written; the setter stores the int exactly as
        // passed.
        return get(context, "vas_notification_permission_last_show_date", -1);
    }

    public static boolean setNotificationPermissionLastShowClosedDate(Context context, int showTimeMills) {
        return put(context, "vas_notification_permission_last_show_date", showTimeMills);
    }

    public static boolean isLatestTimeTipsShown(Context context) {
        return get(context, "vas_show_latest_time_tips", false);
    }

    public static boolean setLatestTimeTipsShown(Context context) {
        return put(context, "vas_show_latest_time_tips", true);
    }

    public static boolean isRightMoreMenuTipsShown(Context context) {
        return get(context, "vas_right_more_menu_tips_shown", false);
    }

    public static boolean setRightMoreMenuTipsShown(Context context) {
        return put(context, "vas_right_more_menu_tips_shown", true);
    }

    public static boolean getDidShowPersonCenterTips(Context context) {
        return get(context, "vas_did_show_person_center_tips", false);
    }

    public static boolean setDidShowPersonCenterTips(Context context) {
        return put(context, "vas_did_show_person_center_tips", true);
    }

    public static boolean getDrvShowWhereToTips(Context context) {
        return get(context, "vas_drv_show_where_to_tips", false);
    }

    public static boolean setDrvShowWhereToTips(Context context) {
        return put(context, "vas_drv_show_where_to_tips", true);
    }

    /**
     * Passenger and driver URLs live under separate keys ("fee_detail_url" and
     * "d_fee_detail_url"), and both setters drop put's result.
     */
    public static String getPaxFeeDetailUrl(Context context) {
        return get(context, "fee_detail_url", "");
    }

    public static void setPaxFeeDetailUrl(Context context, String url) {
        put(context, "fee_detail_url", url);
    }

    public static String getDrvFeeDetailUrl(Context context) {
        return get(context, "d_fee_detail_url", "");
    }

    public static void setDrvFeeDetailUrl(Context context, String url) {
        put(context, "d_fee_detail_url", url);
    }

    /**
     * The stored value is ids joined with trailing commas, and String.split drops trailing empty
     * strings, so "a,b," gives 2. The empty check is needed because "".split(",") has length 1,
     * which would report one show instead of 0.
     */
    public static int getDrvEduCardShowCount(Context context) {
        String showTimes = get(context, "vas_trip_info_drv_edu_show_times", "");
        if (TextUtils.isEmpty(showTimes)) {
            return 0;
        }
        String[] arr = showTimes.split(",");
        return arr.length;
    }

    /**
     * Appends oid plus a comma only if it is not already listed, so a repeat oid leaves the count
     * unchanged. Starting from "", adding "a" then "b" stores "a,b,". An oid containing a comma
     * would be split apart and counted more than once.
     */
    public static void setDrvEduCardShowCount(Context context, String oid) {
        String showTimes = get(context, "vas_trip_info_drv_edu_show_times", "");
        String[] arr = showTimes.split(",");
        List<String> list = Arrays.asList(arr);
        if (!list.contains(oid)) {
            showTimes += oid + ",";
            put(context, "vas_trip_info_drv_edu_show_times", showTimes);
        }
    }

    /**
     * Same counting scheme as the driver version, but on its own passenger key, so the two counts
     * never mix.
     */
    public static int getPaxEduCardShowCount(Context context) {
        String showTimes = get(context, "vas_trip_info_pax_edu_show_times", "");
        if (TextUtils.isEmpty(showTimes)) {
            return 0;
        }
        String[] arr = showTimes.split(",");
        return arr.length;
    }

    /**
     * Same append-if-absent rule as setDrvEduCardShowCount, applied to the passenger list.
     */
    public static void setPaxEduCardShowCount(Context context, String oid) {
        String showTimes = get(context, "vas_trip_info_pax_edu_show_times", "");
        String[] arr = showTimes.split(",");
        List<String> list = Arrays.asList(arr);
        if (!list.contains(oid)) {
            showTimes += oid + ",";
            put(context, "vas_trip_info_pax_edu_show_times", showTimes);
        }
    }


    /**
     * Despite the "_count" suffix, this key holds a boolean, which is read with default false and
     * written by setIsPaxEduPopShowed.
     */
    public static boolean getIsPaxEduPopShowed(Context context) {
        return get(context, "vas_trip_info_pax_edu_pop_show_count", false);
    }

    public static void setIsPaxEduPopShowed(Context context, boolean isShow) {
        put(context, "vas_trip_info_pax_edu_pop_show_count", isShow);
    }

    public static boolean getIsDrvEduPopShowed(Context context) {
        return get(context, "vas_trip_info_drv_edu_pop_show_count", false);
    }

    public static void setIsDrvEduPopShowed(Context context, boolean isShow) {
        put(context, "vas_trip_info_drv_edu_pop_show_count", isShow);
    }

    /**
     * Defaults to 1 until setPersonalCenterGreenhand stores another int.
     */
    public static int getPersonalCenterGreenhand(Context context) {
        return get(context, "vas_person_center_green_hand", 1);
    }

    public static boolean setPersonalCenterGreenhand(Context context, int type) {
        return put(context, "vas_person_center_green_hand", type);
    }

    /**
     * Returns 300 until setDriverTimerInterval stores a value; getDrvPreFinishDistance below
     * likewise falls back to 500.
     */
    public static int getDriverTimerInterval(Context context) {
        return get(context, "vas_driver_timer_interval", 300);
    }

    public static boolean setDriverTimerInterval(Context context, int interval) {
        return put(context, "vas_driver_timer_interval", interval);
    }

    public static int getDrvPreFinishDistance(Context context) {
        return get(context, "vas_driver_pre_finish_distance", 500);
    }

    public static boolean setDrvPreFinishDistance(Context context, int strDistance) {
        return put(context, "vas_driver_pre_finish_distance", strDistance);
    }

    public static boolean isCashTipsShowed(Context context) {
        return get(context, "vas_pax_cash_tip_is_showed", false);
    }

    public static void setCashTipsShowed(Context context, boolean isShow) {
        put(context, "vas_pax_cash_tip_is_showed", isShow);
    }

    public static boolean setDriverWelcomePageShown(Context context, boolean isShow) {
        return put(context, "vas_driver_welcome_page_is_shown", isShow);
    }

    public static boolean isDriverWelcomePageShown(Context context) {
        return get(context, "vas_driver_welcome_page_is_shown", false);
    }

    /**
     * 存储司机新版欢迎页是否点击
     */
    public static boolean setDriverNewWelcomePageClicked(Context context, boolean isClicked) {
        // The current uid is appended to the key, so each user keeps a separate flag. A read under
        // a different uid finds nothing and returns false.
        return put(context, "vas_driver_new_welcome_page_is_clicked" + OasNationComponentDataUtil.getUid(), isClicked);
    }

    /**
     * 获取司机新版欢迎页是否点击
     */
    public static boolean isDriverNewWelcomePageClicked(Context context) {
        return get(context, "vas_driver_new_welcome_page_is_clicked" + OasNationComponentDataUtil.getUid(), false);
    }

    /**
     * 存储司机是否显示常用路线tip
     */
    public static boolean setDrvCommonRouteTipShown(Context context, boolean isShown) {
        return put(context, "vas_driver_common_route_tip_shown", isShown);
    }

    /**
     * 获取司机是否显示常用路线tip
     */
    public static boolean isDrvCommonRouteTipShown(Context context) {
        return get(context, "vas_driver_common_route_tip_shown", false);
    }

    /**
     * The find-riders and switch-rider setters only ever write true, so each of those tips stays
     * marked once set.
     */
    public static boolean setDrvHomeFindRidersTipShown(Context context) {
        return put(context, "vas_drv_home_find_riders_tip_shown", true);
    }

    public static boolean isDrvHomeFindRidersTipShown(Context context) {
        return get(context, "vas_drv_home_find_riders_tip_shown", false);
    }

    public static boolean setDrvTripFindRidersTipShown(Context context) {
        return put(context, "vas_drv_trip_find_riders_tip_shown", true);
    }

    public static boolean isDrvTripFindRidersTipShown(Context context) {
        return get(context, "vas_drv_trip_find_riders_tip_shown", false);
    }

    public static boolean setDrvSwitchRiderTipShown(Context context) {
        return put(context, "vas_drv_switch_rider_tip_shown", true);
    }

    public static boolean isDrvSwitchRiderTipShown(Context context) {
        return get(context, "vas_drv_switch_rider_tip_shown", false);
    }

    /**
     * Stored as a raw string and read back with default "" when absent.
     */
    public static boolean setDrvVerifyPageInfo(Context context, String strInfo) {
        return put(context, "vas_drv_verify_page_info", strInfo);
    }

    public static String getDrvVerifyPageInfo(Context context) {
        return get(context, "vas_drv_verify_page_info", "");
    }
}
