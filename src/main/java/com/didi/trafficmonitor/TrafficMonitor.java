/*
 * Installs traffic-monitoring hooks once: an OkHttp network interceptor and DNS, plus a DidiHttp
 * network interceptor, guarded by a static flag.
 */
package com.didi.trafficmonitor;

import com.didi.trafficmonitor.didihttp.DidiHttpHooker;
import com.didi.trafficmonitor.didihttp.DidiHttpTMInterceptor;
import com.didi.trafficmonitor.okhttp.OkHttpHooker;
import com.didi.trafficmonitor.okhttp.OkHttpTMDns;
import com.didi.trafficmonitor.okhttp.OkHttpTMInterceptor;

public final class TrafficMonitor {

    public static final String TAG = "TrafficMonitor";

    private static boolean IS_INSTALL = false;

    public static void install() {

        if (IS_INSTALL) {
            return;
        }

        OkHttpHooker.installNetworkInterceptors(new OkHttpTMInterceptor());
        OkHttpHooker.installDns(new OkHttpTMDns());

        DidiHttpHooker.installNetworkInterceptors(new DidiHttpTMInterceptor());

        // Set only after all three installs, so if one of them throws, the flag stays false.
        IS_INSTALL = true;
    }
}
