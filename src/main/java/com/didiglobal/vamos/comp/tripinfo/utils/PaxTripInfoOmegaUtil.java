/*
 * Reports passenger-side analytics events for the trip detail screen and the invite flow. Each
 * method fills a fresh HashMap from its arguments and passes it with a fixed event name to
 * VasOmegaUtil.trackEvent. Unlike the driver-side reporter, nothing is read from global state. The
 * driver id comes from the caller, and no passenger id is sent.
 */
package com.didiglobal.vamos.comp.tripinfo.utils;

import com.didiglobal.oasis.common.omega.VasOmegaUtil;

import java.util.HashMap;

public class PaxTripInfoOmegaUtil {

    /**
     * 我是乘客，页面曝光
     */
    public static void trackPageShow(String tripId, String driverId, String recId, String rank) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("trip_id", tripId);
        params.put("driver_id", driverId);
        params.put("rec_id", recId);
        params.put("rank", rank);
        VasOmegaUtil.trackEvent("gp_vamosTripDetail_sw", params);
    }

    /**
     * 我是乘客，页面上ETA、EDA时长
     */
    public static void trackEdaEta(String tripId, String driverId, int eta, int eda) {
        // In the arguments eta comes before eda, while trackInviteCk takes eda before eta. The map
        // keys are named, so only the order at the call site matters.
        HashMap<String, Object> params = new HashMap<>();
        params.put("trip_id", tripId);
        params.put("driver_id", driverId);
        params.put("eda", eda);
        params.put("eta", eta);
        VasOmegaUtil.trackEvent("gp_vamosTripDetail_etaeda_get", params);
    }

    /**
     * 我是乘客，头像点击
     */
    public static void trackAvatarCk(String tripId, String recId, String rank) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("trip_id", tripId);
        params.put("rec_id", recId);
        params.put("rank", rank);
        VasOmegaUtil.trackEvent("gp_vamosTripDetail_head_ck", params);
    }

    /**
     * 我是乘客，聊天按钮点击
     */
    public static void trackIMEntryCk(String tripId, String recId, String rank,int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("trip_id", tripId);
        params.put("rec_id", recId);
        params.put("rank", rank);
        // type is an int chosen by the caller and sent unchanged.
        params.put("type",type);
        VasOmegaUtil.trackEvent("gp_vamosTripDetail_im_ck", params);
    }

    /**
     * 我是乘客，邀请按钮点击
     */
    public static void trackInviteCk(String tripId, String driverId, String recId, String rank, int eda, int eta) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("trip_id", tripId);
        params.put("driver_id", driverId);
        params.put("rec_id", recId);
        params.put("rank", rank);
        params.put("eda", eda);
        params.put("eta", eta);
        VasOmegaUtil.trackEvent("gp_vamosTripDetail_invite_ck", params);
    }

    /**
     * 我是乘客，司机邀请失败
     */
    public static void trackInviteFailDialogShow(String tripId, String rank, String recId) {
        HashMap<String, Object> params = new HashMap<>();
        // The trip id goes under bundle_extra_trip_id here, while every other method in this class
        // uses trip_id. Anything reading this event must look for that key.
        params.put("bundle_extra_trip_id", tripId);
        params.put("rank", rank);
        params.put("rec_id", recId);
        VasOmegaUtil.trackEvent("gp_vamosInvitefail_sw", params);
    }

    /**
     * 我是乘客，司机邀请失败弹窗 ‘got it’ 点击
     */
    public static void trackInviteFailDialogCk(String tripId, String rank, String recId) {
        HashMap<String, Object> params = new HashMap<>();
        // The arguments come as tripId, rank, recId, which differs from the recId-then-rank order
        // of the other methods, though both are Strings.
        params.put("trip_id", tripId);
        params.put("rank", rank);
        params.put("rec_id", recId);
        VasOmegaUtil.trackEvent("ibt_vamosinvitefail_gotit_ck", params);
    }
}
