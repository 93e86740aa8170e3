/*
 * Reports driver-side analytics events for the trip detail screen and the order acceptance flow.
 * Each method builds a new HashMap from its arguments and passes it, with a fixed event name, to
 * VasOmegaUtil.trackEvent. Nothing is kept between calls, so the methods can be called in any
 * order. All but the two failure methods also read the current user id from
 * OasNationComponentDataUtil.getUid() when they run and send it as driver_id. That means the id is
 * the one signed in when the event fires, not when the screen opened.
 */
package com.didiglobal.vamos.comp.tripinfo.utils;

import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;

import java.util.HashMap;

public class DrvTripInfoOmegaUtil {

    /**
     * 我是司机，页面曝光
     */
    public static void trackPageShow(String tripId, String orderId, String paxId, String recId, String rank) {
        // The map is local to each call, so separate calls never share parameters. A null argument
        // goes in as a null value, because HashMap accepts null values.
        HashMap<String, Object> params = new HashMap<>();
        params.put("trip_id", tripId);
        params.put("order_id", orderId);
        params.put("driver_id", OasNationComponentDataUtil.getUid());
        params.put("passenger_id", paxId);
        params.put("rec_id", recId);
        params.put("rank", rank);
        VasOmegaUtil.trackEvent("gd_vamosTripDetail_sw", params);
    }

    /**
     * 我是司机，页面上ETA、EDA时长
     */
    public static void trackEdaEta(String tripId, String orderId, String paxId, int eta, int eda) {
        // The arguments arrive as eta then eda, the reverse of trackAcceptOrderCk, which takes eda
        // then eta. Both are plain ints, so a call site that swaps them still compiles; the caller
        // must follow each method's own order.
        HashMap<String, Object> params = new HashMap<>();
        params.put("trip_id", tripId);
        params.put("order_id", orderId);
        params.put("driver_id", OasNationComponentDataUtil.getUid());
        params.put("passenger_id", paxId);
        params.put("eda", eda);
        params.put("eta", eta);
        VasOmegaUtil.trackEvent("gd_vamosTripDetail_etaeda_get", params);
    }

    /**
     * 我是司机，返回按钮点击
     */
    public static void trackBackCk() {
        // The back click sends driver_id alone, with no trip, order or passenger ids.
        HashMap<String, Object> params = new HashMap<>();
        params.put("driver_id", OasNationComponentDataUtil.getUid());
        VasOmegaUtil.trackEvent("gd_vamosTripDetail_back_ck", params);
    }

    /**
     * 我是司机，头像点击
     */
    public static void trackAvatarCk(String tripId, String orderId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("trip_id", tripId);
        params.put("order_id", orderId);
        params.put("driver_id", OasNationComponentDataUtil.getUid());
        VasOmegaUtil.trackEvent("gd_vamosTripDetail_head_ck", params);
    }

    /**
     * 我是司机，聊天按钮点击
     */
    public static void trackIMEntryCk(String tripId, String orderId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("trip_id", tripId);
        params.put("order_id", orderId);
        params.put("driver_id", OasNationComponentDataUtil.getUid());
        VasOmegaUtil.trackEvent("gd_vamosTripDetail_im_ck", params);
    }

    /**
     * 我是司机，司机抢单按钮点击
     */
    public static void trackAcceptOrderCk(String tripId, String orderId, String paxId, String recId, String rank, int eda, int eta) {
        // Sends the same six keys as trackPageShow, plus eda and eta.
        HashMap<String, Object> params = new HashMap<>();
        params.put("trip_id", tripId);
        params.put("order_id", orderId);
        params.put("driver_id", OasNationComponentDataUtil.getUid());
        params.put("passenger_id", paxId);
        params.put("rec_id", recId);
        params.put("rank", rank);
        params.put("eda", eda);
        params.put("eta", eta);
        VasOmegaUtil.trackEvent("gd_vamosTripDetail_accept_ck", params);
    }

    /**
     * 我是司机，司机确认抢单弹窗曝光
     */
    public static void trackAcceptDialogShow(String tripId, String orderId, String recId, String rank) {
        // The three accept dialog events share one key set: trip_id, order_id, driver_id, rec_id
        // and rank, with no passenger_id. Only the event name differs between them.
        HashMap<String, Object> params = new HashMap<>();
        params.put("trip_id", tripId);
        params.put("order_id", orderId);
        params.put("driver_id", OasNationComponentDataUtil.getUid());
        params.put("rec_id", recId);
        params.put("rank", rank);
        VasOmegaUtil.trackEvent("gd_vamosPickup_popup_sw", params);
    }

    /**
     * 我是司机，司机抢单弹窗的确认按钮点击
     */
    public static void trackAcceptDialogConfirmCk(String tripId, String orderId, String recId, String rank) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("trip_id", tripId);
        params.put("order_id", orderId);
        params.put("driver_id", OasNationComponentDataUtil.getUid());
        params.put("rec_id", recId);
        params.put("rank", rank);
        VasOmegaUtil.trackEvent("gd_vamosPickup_popup_confirm_ck", params);
    }

    /**
     * 我是司机，司机抢单弹窗的取消按钮点击
     */
    public static void trackAcceptDialogCancelCk(String tripId, String orderId, String recId, String rank) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("trip_id", tripId);
        params.put("order_id", orderId);
        params.put("driver_id", OasNationComponentDataUtil.getUid());
        params.put("rec_id", recId);
        params.put("rank", rank);
        VasOmegaUtil.trackEvent("gd_vamosPickup_popup_cancel_ck", params);
    }

    /**
     * 我是司机，司机抢单失败
     */
    public static void trackAcceptFailDialogShow(String orderId) {
        // The two failure events send order_id alone and, unlike every other method here, no
        // driver_id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        VasOmegaUtil.trackEvent("gd_vamosAcceptfail_sw", params);
    }

    /**
     * 我是司机，司机抢单失败弹窗点击
     */
    public static void trackAcceptFailDialogCk(String orderId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        VasOmegaUtil.trackEvent("gd_vamosAcceptfail_ck", params);
    }
}
