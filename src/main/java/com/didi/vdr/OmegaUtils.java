/*
 * Reports VDR events to the tracking SDK, each gated by a per-event sampling percentage that
 * VDRApolloProxy reads from remote config. The public methods build either an event id with a
 * string map or an Event object. They pass it to one of the two trackSampleEvent overloads, which
 * look up the percentage for that id and send the event only when a random draw falls under it.
 * The init-result event also carries the device's sensor list, split by type code into plain
 * standard codes and vendor-private code,name pairs.
 */
package com.didi.vdr;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class OmegaUtils {
    private static final Random RANDOM = new Random();

    public static void trackVDRChangeBearingEvent(Map<String, String> params){
         trackSampleEvent("vdr_change_gps_bearing", params);
    }


    public static void trackVdrInitResult(Context context, int result, String msg, Throwable throwable) {
        Event event = new Event("vdrsdk_init_result");
        event.putAttr("result", result);

        if (!TextUtils.isEmpty(msg)) {
            event.putAttr("msg", msg);
        }

        if (throwable != null) {
            event.putAttr("e", throwable.getMessage());
        }

        // Sensor attributes are added only when a context is given. Both strings come from the
        // same map, so together they split one sensor list with no overlap.
        if (context != null) {
            Map<Integer, String> sensors = DeviceUtils.getSensorInfo(context);
            event.putAttr("sensor_common", buildCommonSensorInfoString(sensors));
            event.putAttr("sensor_private", buildPrivateSensorInfoString(sensors));
        }

        trackSampleEvent(event);
    }

    /**
     * A percent at or above 100 always passes and one at or below 0 never does, so the -1 returned
     * for a null id drops the event. Otherwise nextInt(100) yields 0..99; for percent 30, exactly
     * the 30 values 0..29 pass.
     */
    private static boolean isSampledByPercent(int percent) {
        if (percent >= 100) {
            return true;
        }
        else if (percent <= 0) {
            return false;
        }
        else {
            return (RANDOM.nextInt(100) < percent);
        }
    }

    @SuppressWarnings("unchecked")
    private static void trackSampleEvent(String id, Map params) {
        // The long is narrowed to int before the range check. When the toggle is off the lookup
        // gives 100, so the event is sent.
        long sampleParam = VDRApolloProxy.getTrackEventSample(id);
        if (isSampledByPercent((int)sampleParam)) {
            // A null map sends the bare event id with no attributes.
            if (params == null) {
                OmegaSDK.trackEvent(id);
            }
            else {
                OmegaSDK.trackEvent(id, params);
            }
        }
    }

    private static void trackSampleEvent(Event event) {
        if (event == null) {
            return;
        }

        long sample = VDRApolloProxy.getTrackEventSample(event.getEventId());
        if (isSampledByPercent((int)sample)) {
            OmegaSDK.trackEvent(event);
        }
    }

    public static void trackVDRInvalidPos(HashMap<String, String> params){
        trackSampleEvent("vdrsdk_filter_invalid_loc", params);
    }

    // sensor types below 0x10000 are standard ones, the rest are vendor-private
    private static String buildCommonSensorInfoString(Map<Integer, String> info) {
        StringBuilder commonInfo = new StringBuilder();
        if (info != null && info.size() > 0) {
            for (Map.Entry<Integer, String> entry : info.entrySet()) {
                int code = entry.getKey();
                if (code < 0x10000) {
                    commonInfo.append(code).append(";");
                }
            }
        }
        return commonInfo.toString();
    }

    /**
     * Example: entries {1:"a", 65537:"b"} give "65537,b;" here and "1;" from
     * buildCommonSensorInfoString. An empty or null map gives an empty string.
     */
    private static String buildPrivateSensorInfoString(Map<Integer, String> info) {
        StringBuilder privateInfo = new StringBuilder();
        if (info != null && info.size() > 0) {
            for (Map.Entry<Integer, String> entry : info.entrySet()) {
                int code = entry.getKey();
                String name = entry.getValue();
                if (code >= 0x10000) {
                    privateInfo.append(code).append(",").append(name).append(";");
                }
            }
        }
        return privateInfo.toString();
    }
}
