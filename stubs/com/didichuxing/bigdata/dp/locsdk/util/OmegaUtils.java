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
}
