/*
 * Resolves host names with OkHttp's system DNS after reporting each looked-up host to
 * UrlInterceptorManager; the lookup result and any UnknownHostException are passed through
 * unchanged.
 */
package com.didi.trafficmonitor.okhttp;

import com.didi.trafficmonitor.TrafficMonitor;
import com.didi.trafficmonitor.interceptor.UrlInterceptorManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * The system DNS, reporting each host looked up to the URL interceptors.
 */
public class OkHttpTMDns implements Dns {
    private static final String TAG = TrafficMonitor.TAG + "_OkHttpTMDns";

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        UrlInterceptorManager.dispatchUrl(TAG, "okhttp3/Dns", hostname, "", "");
        return Dns.SYSTEM.lookup(hostname);
    }
}
