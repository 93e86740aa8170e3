/*
 * Reads remote feature-toggle parameters through the Apollo SDK. It decides whether the new
 * version is enabled and what serve_survival_time value to use. Config defaults apply when a
 * toggle is absent, not allowed or has no experiment. The new-version check takes two steps:
 * getSctxNewVersionApolloKey first reads a toggle name from a fixed parameter toggle, then
 * useNewVersion reads the new_version flag from the toggle with that name.
 */
package com.didi.map.global.sctx.utils;

import android.text.TextUtils;

import com.didi.common.map.util.DLog;
import com.didi.map.google.config.Config;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloUtils {

    /**
     * Returns true only when the looked-up toggle allows and its new_version param equals 1; any
     * other int, such as 0 or 2, gives false. A null or empty key skips the lookup, so the default
     * stays. Exceptions from either step are caught and logged, which also leaves the default.
     */
    public static boolean useNewVersion() {
        boolean useNewVersion = Config.DEFAULT_USE_NEW_VERSION;
        try {
            String apolloKey = getSctxNewVersionApolloKey();
            IToggle toggle = null;
            if (!TextUtils.isEmpty(apolloKey)) {
                toggle = Apollo.getToggle(apolloKey);
            }
            if (toggle != null && toggle.allow()) {
                IExperiment iExperiment = toggle.getExperiment();
                if (iExperiment != null) {
                    int useNewVersionInt = iExperiment.getParam("new_version", 0);
                    DLog.d("ccc", "new version :"+useNewVersionInt);
                    useNewVersion = useNewVersionInt == 1;
                }
            }
        } catch (Exception e) {
            DLog.d("ccc", "useNewVersion, e :"+e.toString());
            e.printStackTrace();
        }
        return useNewVersion;
    }

    /**
     * Returns null when the parameter toggle is off or has no experiment, and the empty string
     * when the param is missing; useNewVersion treats both as no key.
     */
    private static String getSctxNewVersionApolloKey(){
        String newVersionKey = null;
        try {
            IToggle toggle = Apollo.getToggle("global_map_caiman_parameter");
            if (toggle != null && toggle.allow()) {
                IExperiment iExperiment = toggle.getExperiment();
                if (iExperiment != null) {
                    newVersionKey = iExperiment.getParam("global_sctx_new_version_key", "");
                    DLog.d("ccc", "sctx new version key:"+newVersionKey);
                }
            }
        } catch (Exception e) {
            DLog.d("ccc", "getSctxNewVersionApolloKey, e :"+e.toString());
            e.printStackTrace();
        }
        return newVersionKey;
    }

    /**
     * Unlike the two methods above, nothing here catches exceptions. The default is used both when
     * the toggle is off and as the fallback for a missing param.
     */
    public static int serveSurvivalTime() {
        int serveSurvivalTime = Config.DEFAULT_SERVE_SURVIVAL_TIME;
        IToggle toggle = Apollo.getToggle("global_map_sctx_back_service");
        if (toggle != null && toggle.allow()) {
            IExperiment iExperiment = toggle.getExperiment();
            if (iExperiment != null) {
                serveSurvivalTime = iExperiment.getParam("serve_survival_time", Config.DEFAULT_SERVE_SURVIVAL_TIME);
            }
        }
        return serveSurvivalTime;
    }
}
