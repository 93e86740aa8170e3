package com.didi.trafficmonitor.okhttp;

import com.didi.trafficmonitor.TrafficMonitor;
import com.didi.trafficmonitor.interceptor.UrlInterceptorManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports each URL an OkHttp client fetches to the URL interceptors, with the request id of the
 * request (or else of the response).
 */
public class OkHttpTMInterceptor implements Interceptor {
    private static final String TAG = TrafficMonitor.TAG + "_OkHttpTMInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();
        Response resp = chain.proceed(req);
        String rid = req.header("didi-header-rid");
        if (rid == null) {
            rid = resp.header("didi-header-rid", "");
        }
        UrlInterceptorManager.dispatchUrl(TAG, "okhttp3/OkHttpClient$Builder", req.url().toString(), "", rid);
        return resp;
    }
}
