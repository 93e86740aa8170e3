package com.didi.sdk.bff;

import com.didi.sdk.app.DIDIApplication;
import com.didi.sdk.envsetbase.EnvPreferenceUtil;

/**
 * Which request path the app takes: the BFF gateway or the older per-service RPC hosts.
 */
public class BffUtils {

    static final String KEY_BFF_STAGE_NEW_FIFTH = "bff_stage_new_fifth";

    /**
     * True when the fifth BFF stage (config through BFF) is switched on in the environment
     * settings; off by default.
     */
    public static boolean isBffStageNewFifth() {
        return EnvPreferenceUtil.getBooleanSafely(DIDIApplication.getAppContext(),
                KEY_BFF_STAGE_NEW_FIFTH, false);
    }
}
