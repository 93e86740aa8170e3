/*
 * Receives each reported URL with its tag, hook point, web URL and request id;
 * UrlInterceptorManager discovers implementations through ServiceLoader.
 */
package com.didi.trafficmonitor.interceptor;

public interface IUrlInterceptor {
    void intercept(String tag, String hookPoint, String url, String webUrl, String rid);
}
