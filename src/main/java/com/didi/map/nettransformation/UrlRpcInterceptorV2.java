package com.didi.map.nettransformation;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.util.Map;

/**
 * The map API requests' net transformation (version 2): where the toggle allows it, an https
 * request is sent over http, and the transformation is reported.
 */
public class UrlRpcInterceptorV2 implements RpcInterceptor {

    static final String VERSION = "2";
    static final String TOGGLE = "global_map_net_transform_https2http";

    /** The URL the request goes to: http for an https URL while the toggle is on. */
    static String transform(String url) {
        if (url == null || !url.startsWith("https://") || !Apollo.getToggle(TOGGLE).allow()) {
            return url;
        }
        OmegaUtils.trackNetTransformHttps2http(VERSION, url);
        return "http://" + url.substring("https://".length());
    }

    @Override
    public void intercept(String url, Map<String, Object> params) {
        transform(url);
    }
}
