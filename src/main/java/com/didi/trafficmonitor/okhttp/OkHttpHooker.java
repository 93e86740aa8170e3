package com.didi.trafficmonitor.okhttp;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;
import okhttp3.Interceptor;

/**
 * Hooks that the app's OkHttp clients add when they are built: the network interceptors and the
 * DNS of the traffic monitor.
 */
public final class OkHttpHooker {
    public static List<Interceptor> globalNetworkInterceptors = new ArrayList<>();
    public static Dns globalDns;

    private OkHttpHooker() {
    }

    public static void installNetworkInterceptors(Interceptor interceptor) {
        if (interceptor != null) {
            globalNetworkInterceptors.add(interceptor);
        }
    }

    public static void installDns(Dns dns) {
        if (dns != null) {
            globalDns = dns;
        }
    }
}
