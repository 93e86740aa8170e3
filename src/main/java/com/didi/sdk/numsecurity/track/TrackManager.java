/*
 * Reports analytics events through OmegaSDK, using two pieces of static state that shape every
 * report: the business ID, added as the biz parameter, and whether the client is a passenger. Both
 * are read at send time, so recordBusinessId and recordClientSource or setPassenger must run
 * before tracking for events to carry the right biz value and role marker. Every trackEvent
 * overload rewrites the event ID through switchEventIdByClientSource and logs it before handing it
 * to OmegaSDK.
 */
package com.didi.sdk.numsecurity.track;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.numsecurity.api.Model.NsCall;
import com.didi.sdk.numsecurity.api.Model.NumSecurityParams;
import com.didi.sdk.numsecurity.utils.NsConstant;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class TrackManager {
    private static final String TAG = "TrackManager";

    /**
     * Starts empty, so events sent before recordBusinessId carry biz as an empty string.
     */
    public static String sBusinessId = "";

    public static void init(Context context) {
        OmegaSDK.init(context);
    }

    public static void recordBusinessId(String bussinessId) {
        sBusinessId = bussinessId;
    }

    /**
     * 客户端标识："_d_"代表司机端事件，"_p_"代表乘客端事件，上报时按此标识替换事件ID
     */
    private static boolean sIsPassenger;

    /**
     * Only ever sets the passenger flag to true. A later non-passenger value leaves it unchanged,
     * and only setPassenger can switch it back to driver.
     */
    public static void recordClientSource(NumSecurityParams params) {
        if (params != null && params.roleIdentity != null) {
            if (params.roleIdentity == NsConstant.RoleIdentity.PASSENGER) {
                sIsPassenger = true;
            }

        }
    }

    public static void recordClientSource(NsCall call) {
        if (call != null && call.callerRole != null) {
            if (call.callerRole == NsConstant.BizRoleIdentity.ZHUANCHE_PASSENGER) {
                sIsPassenger = true;
            }
        }
    }

    public static void setPassenger(boolean isPassenger) {
        sIsPassenger = isPassenger;
    }

    public static boolean isPassenger() {
        return sIsPassenger;
    }

    public static void trackEvent(String id, String label, Map<String, Object> map) {
        trackEvent(id, label, map, true);
    }

    /**
     * The biz entry is put into the caller's own map. When addBizId is true, the map must
     * therefore be non-null and mutable, and any existing biz key is overwritten.
     */
    public static void trackEvent(String id, String label, Map<String, Object> map, boolean addBizId) {

        if (addBizId) {
            map.put("biz", sBusinessId);
        }

        id = switchEventIdByClientSource(id);
        SystemUtils.log(Log.INFO, TAG, "trackEvent, eventId = " + id, null, "android.util.Log", 97);
        OmegaSDK.trackEvent(id, label, map);
    }

    public static void trackEvent(String id) {
        id = switchEventIdByClientSource(id);
        SystemUtils.log(Log.INFO, TAG, "trackEvent, eventId = " + id, null, "android.util.Log", 108);
        OmegaSDK.trackEvent(id);
    }

    /**
     * The map overload adds biz by default, but this one defaults addBizId to false.
     */
    public static void trackEvent(String id, String label, String key, Object value) {
        trackEvent(id, label, key, value, false);
    }

    public static void trackEvent(String id, String label, String key, Object value, boolean addBizId) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        trackEvent(id, label, map, addBizId);
    }

    public static void trackEvent(String id, String label, String key, Object value, String means, boolean addBizId) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        map.put("means", means);
        trackEvent(id, label, map, addBizId);
    }

    private static final String PASSENGER_TRACK_KEYWORDS = "_p_";
    private static final String DRIVER_TRACK_KEYWORDS = "_d_";

    /**
     * Example: with the passenger flag set, tone_d_x_wfpu_mcall_ck becomes tone_p_x_wfpu_mcall_ck;
     * with it clear, tone_p_x_call_ck becomes tone_d_x_call_ck. replace swaps every occurrence of
     * the marker, and null or empty IDs pass through unchanged.
     */
    public static String switchEventIdByClientSource(String id) {
        if (!TextUtils.isEmpty(id)) {
            if (sIsPassenger) {
                if (id.contains(DRIVER_TRACK_KEYWORDS)) {
                    return id.replace(DRIVER_TRACK_KEYWORDS, PASSENGER_TRACK_KEYWORDS);
                }
            } else {
                if (id.contains(PASSENGER_TRACK_KEYWORDS)) {
                    return id.replace(PASSENGER_TRACK_KEYWORDS, DRIVER_TRACK_KEYWORDS);
                }
            }
        }
        return id;
    }

}
