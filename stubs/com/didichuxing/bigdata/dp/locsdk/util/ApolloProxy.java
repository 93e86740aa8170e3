// Stand-in for the location SDK's toggle proxy of the NLP strategies: values from the toggle stand-in, defaults otherwise.
package com.didichuxing.bigdata.dp.locsdk.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ApolloProxy {
    private static final ApolloProxy INSTANCE = new ApolloProxy();

    public static ApolloProxy getInstance() {
        return INSTANCE;
    }

    private static <T> T param(String toggle, String key, T def) {
        IToggle t = Apollo.getToggle(toggle);
        IExperiment e = t != null && t.allow() ? t.getExperiment() : null;
        return e == null ? def : e.getParam(key, def);
    }

    /** Millis a GPS fix stays recent enough to keep the DiDi NLP result out. */
    public long getGlobalDIDINLPReplacementStrategyMinDuration() {
        return param("locsdk_global_didinlp_replacement", "min_duration", 10000L);
    }

    /** Wi-Fi BSSIDs (lower case, no colons) where the DiDi NLP result is preferred. */
    public Set<String> getGlobalDIDINLPReplacementStrategyWifiList() {
        String list = param("locsdk_global_didinlp_replacement", "wifi_list", "");
        return list.isEmpty() ? Collections.<String>emptySet() : new HashSet<>(Arrays.asList(list.toLowerCase().split(",")));
    }

    public boolean isGlobalDIDINLPReplacementStrategyCheckBearing() {
        return param("locsdk_global_didinlp_replacement", "check_bearing", 0) == 1;
    }

    /** Percent of GPS fixes sampled for the NLP statistics request. */
    public int getDIDINLPStatRequestPercent() {
        return param("locsdk_didinlp_stat_request", "percent", 0);
    }

    /** The GPS monitor runs unless its toggle is turned off. */
    public boolean isUseGpsMonitor() {
        return Apollo.getToggle("locsdk_use_gps_monitor", true).allow();
    }

    /** DiDi network location abroad. */
    public boolean isGlobalDIDINLPAllowed() {
        return Apollo.getToggle("locsdk_global_didinlp").allow();
    }

    /** The A/B group that lets a DiDi NLP result replace the other fixes. */
    public boolean isGlobalDIDINLPReplacementStrategyAllowed() {
        return Apollo.getToggle("locsdk_global_didinlp_replacement").allow();
    }

    public boolean isAlwaysScanWifiAllowed() {
        return Apollo.getToggle("locsdk_always_scan_wifi").allow();
    }

    /** Percent of DiDi NLP results tracked. */
    public int getGlobalDIDINLPStatPercent() {
        return param("locsdk_global_didinlp", "stat_percent", 0);
    }

    /** Whether a dead-reckoned (inertial) fused fix may be handed out like a GPS one. */
    public boolean enableInertialVDRAsNormal() {
        return Apollo.getToggle("locsdk_inertial_vdr_as_normal").allow();
    }
}
