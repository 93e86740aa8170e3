/*
 * Holds a public static list of interceptors; installNetworkInterceptors appends to it, skipping
 * null and keeping repeats.
 */
package com.didi.trafficmonitor.didihttp;

import didihttp.Interceptor;

import java.util.ArrayList;
import java.util.List;

public class DidiHttpHooker {

    public static List<Interceptor> globalInterceptors = new ArrayList<>();

    public static void installNetworkInterceptors(Interceptor interceptor) {
        if (interceptor != null) {
            globalInterceptors.add(interceptor);
        }
    }
}
