// Stand-in for the location SDK's tracking helpers: sampling by percent and the general result event, sent through Omega.
package com.didichuxing.bigdata.dp.locsdk.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Random;

public class OmegaUtils {
    private static final Random RANDOM = new Random();

    /** True for about percent of 100 calls; 0 never, 100 always. */
    public static boolean isSampledByPercent(int percent) {
        return percent > 0 && (percent >= 100 || RANDOM.nextInt(100) < percent);
    }

    /** One located-or-not result of a strategy, with its source and accuracy. */
    public static void trackGeneralResult(String appId, int provider, boolean located, int errNo,
                                          float accuracy, int event, int channel) {
        HashMap<String, Object> attrs = new HashMap<>();
        attrs.put("appid", appId);
        attrs.put("provider", provider);
        attrs.put("located", located ? 1 : 0);
        attrs.put("err_no", errNo);
        attrs.put("accuracy", accuracy);
        attrs.put("event", event);
        attrs.put("channel", channel);
        OmegaSDK.trackEvent("locsdk_general_result", attrs);
    }
}
