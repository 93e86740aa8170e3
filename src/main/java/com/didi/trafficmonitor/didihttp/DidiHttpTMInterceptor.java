/*
 * A network interceptor that lets the request run, then reports its URL to UrlInterceptorManager.
 * The request id comes from the request header, else the response header, else an empty string.
 */
package com.didi.trafficmonitor.didihttp;

import com.didi.trafficmonitor.TrafficMonitor;
import com.didi.trafficmonitor.interceptor.UrlInterceptorManager;

import didihttp.Interceptor;
import didihttp.Request;
import didihttp.Response;

import java.io.IOException;

public class DidiHttpTMInterceptor implements Interceptor {

    private static final String TAG = TrafficMonitor.TAG + "_DidiHttpTMInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request req = chain.request();
        // Proceeding first makes the response header available as the fallback id; if proceed
        // throws, nothing is reported.
        Response resp = chain.proceed(req);

        String rid = req.header("didi-header-rid");
        if (rid != null) {
            // The web URL is always passed empty from this hook.
            UrlInterceptorManager.dispatchUrl(TAG, "didihttp/DidiHttpClient$Builder", req.url().toString(), "", rid);
        } else {
            String respRid = resp.header("didi-header-rid");
            if (respRid == null) {
                respRid = "";
            }
            UrlInterceptorManager.dispatchUrl(TAG, "didihttp/DidiHttpClient$Builder", req.url().toString(), "", respRid);
        }

        return resp;
    }
}
