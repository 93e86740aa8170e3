/*
 * Reports clicks on the form's option rows and its done button as analytics events. Each static
 * method builds a fresh HashMap that always holds the trace and bubble ids. It sends the map
 * through GlobalOmegaUtils.trackEvent under a fixed event id, then writes a debug log line. The
 * methods share only constant ids and keys, so any call order works.
 */
package com.didi.component.formoptions.utils;

import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.util.GLog;

import java.util.HashMap;
import java.util.Map;

public class FormOptionsOmegaUtil {

    /**
     * Event ids, one per tracked control; each method sends exactly one of them.
     */
    private static final String ID_FORM_PAYMENT_CLICK = "gp_payment_btn_ck";
    private static final String ID_FORM_RIDER_CLICK = "gp_carpool_rides_ck";
    private static final String ID_FORM_TIME_CLICK = "gp_schedule_btn_ck";
    private static final String ID_FORM_DISPATCH_FEE_CLICK = "gp_dispatch_fee_ck";
    private static final String ID_FORM_OPTIONS_CLICK = "gp_accessible_car_ck";
    private static final String ID_FORM_DONE_BUTTON_CLICK = "gp_carconfirmMesg_done_ck";

    /**
     * Parameter keys. Payment and rides appear in both their single-row events and the done event
     * under the same key, so the values line up across events.
     */
    private static final String KEY_TRACE_ID = "trace_id";
    private static final String KEY_BUBBLE_ID = "bubble_id";
    private static final String KEY_PAYMENT = "payment";
    private static final String KEY_RIDES_ID = "rides";
    private static final String KEY_DEPARTURE_TIME_ID = "departure_time";
    private static final String KEY_DISPATCH_FEE_ID = "dispatch_fee";
    private static final String KEY_OPTIONS_ID = "is_accessible_car";

    /**
     * 支付方式
     */
    public static void sendFormPaymentClick(String payment, String trace_id, String bubble_id) {
        // HashMap accepts null values, so a null argument is stored under its key rather than
        // skipped.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_PAYMENT, payment);
        params.put(KEY_TRACE_ID, trace_id);
        params.put(KEY_BUBBLE_ID, bubble_id);
        GlobalOmegaUtils.trackEvent(ID_FORM_PAYMENT_CLICK, params);
        GLog.d("FormOptionsOmegaUtil", "sendFormPaymentClick " + payment + "," + trace_id + "," + bubble_id);
    }

    /**
     * 乘车人数
     */
    public static void sendFormRiderClick(String trace_id, String bubble_id, int rides) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_TRACE_ID, trace_id);
        params.put(KEY_BUBBLE_ID, bubble_id);
        // rides is autoboxed to Integer, so this map mixes string and integer values.
        params.put(KEY_RIDES_ID, rides);
        GlobalOmegaUtils.trackEvent(ID_FORM_RIDER_CLICK, params);
        // The log line leaves out the rider count that the event itself carries.
        GLog.d("FormOptionsOmegaUtil", "sendFormRiderClick " + trace_id + "," + bubble_id);
    }

    /**
     * 上车时间
     */
    public static void sendFormTimeClick(String trace_id, String bubble_id) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_TRACE_ID, trace_id);
        params.put(KEY_BUBBLE_ID, bubble_id);
        GlobalOmegaUtils.trackEvent(ID_FORM_TIME_CLICK, params);
        GLog.d("FormOptionsOmegaUtil", "sendFormTimeClick " + trace_id + "," + bubble_id);
    }

    /**
     * 运单分发金额
     */
    public static void sendFormDispatchFeeClick(String trace_id, String bubble_id) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_TRACE_ID, trace_id);
        params.put(KEY_BUBBLE_ID, bubble_id);
        GlobalOmegaUtils.trackEvent(ID_FORM_DISPATCH_FEE_CLICK, params);
        GLog.d("FormOptionsOmegaUtil", "sendFormDispatchFeeClick " + trace_id + "," + bubble_id);
    }

    /**
     * 其他信息
     */
    public static void sendFormAccessibleCarClick(String trace_id, String bubble_id) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_TRACE_ID, trace_id);
        params.put(KEY_BUBBLE_ID, bubble_id);
        GlobalOmegaUtils.trackEvent(ID_FORM_OPTIONS_CLICK, params);
        GLog.d("FormOptionsOmegaUtil", "sendFormAccessibleCarClick " + trace_id + "," + bubble_id);
    }

    /**
     * 完成
     */
    public static void sendFormDoneButtonClick(String trace_id, String bubble_id,
                                               String payment,
                                               int rides,
                                               String dispatchFee,
                                               String departureTime,
                                               int isAccessibleCar) {
        // Snapshot of every form choice when the form is confirmed. Payment, fee and departure
        // time are strings, while rides and the accessible-car flag are ints, all under the
        // single-row keys.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_TRACE_ID, trace_id);
        params.put(KEY_BUBBLE_ID, bubble_id);
        params.put(KEY_PAYMENT, payment);
        params.put(KEY_RIDES_ID, rides);
        params.put(KEY_DISPATCH_FEE_ID, dispatchFee);
        params.put(KEY_DEPARTURE_TIME_ID, departureTime);
        params.put(KEY_OPTIONS_ID, isAccessibleCar);
        GlobalOmegaUtils.trackEvent(ID_FORM_DONE_BUTTON_CLICK, params);
        // Only the two ids are logged; the form values go to the analytics map but not to the
        // debug log.
        GLog.d("FormOptionsOmegaUtil", "sendFormDoneButtonClick " + trace_id + "," + bubble_id);
    }
}
