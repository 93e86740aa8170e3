/*
 * Reads remotely configured parameters from feature toggles and falls back to built-in defaults
 * whenever a toggle is not allowed. The sampling toggle is fetched once, at class load, while the
 * phone-model and bad-GPS toggles are fetched again on every call.
 */
package com.didi.vdr;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashMap;

public class VDRApolloProxy {
    private static IToggle mTrackEventSampleToggle = Apollo.getToggle("vdrsdk_track_event_sample");

    private static HashMap<String, Long> sampleRecords = new HashMap<>();

    public static long[] getPhoneModelCustomParams() {
        // Index 0 is gps_acc_limit and index 1 is gyro_time_limit. Both stay -1 when the toggle is
        // off, while an allowed toggle that lacks a param uses 12 or 6000.
        long[] param = new long[]{-1, -1};
        final IToggle phoneModelCustomization = Apollo.getToggle("didivdr_phone_model_customization");
        if (phoneModelCustomization.allow()) {
            param[0] = phoneModelCustomization.getExperiment().getParam("gps_acc_limit", 12);
            param[1] = phoneModelCustomization.getExperiment().getParam("gyro_time_limit", 6000);
        }
        return param;
    }

    public static long[] getFilterBadGpsParams() {
        // The order is enable, acc_limit, mm_dist_limit. The defaults here equal the per-param
        // defaults below, so a toggle that is off and a param that is missing give the same
        // values.
        long[] param = new long[]{0, 75, 100};
        final IToggle phoneModelCustomization = Apollo.getToggle("didi_vdr_filter_bad_gps");
        if (phoneModelCustomization.allow()) {
            param[0] = phoneModelCustomization.getExperiment().getParam("enable", 0);
            param[1] = phoneModelCustomization.getExperiment().getParam("acc_limit", 75);
            param[2] = phoneModelCustomization.getExperiment().getParam("mm_dist_limit", 100);
        }
        return param;
    }

    public static long getTrackEventSample(String id) {
        if (id == null) {
            return -1;
        }

        long sampleParam = 100;
        if (mTrackEventSampleToggle.allow()) {
            sampleParam = mTrackEventSampleToggle.getExperiment().getParam(id, 100);
        }

        // The percentage is logged only the first time an id is seen. Later calls still re-read
        // the toggle and return its current value, but the first recorded value is never replaced.
        if (!sampleRecords.containsKey(id)) {
            sampleRecords.put(id, sampleParam);
            LogHelper.getInstance().printLog(String.format("event id: %s, sample:%d", id, sampleParam));
        }

        return sampleParam;
    }
}
