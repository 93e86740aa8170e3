/*
 * Builds an analytics event recording an HTTPS-to-HTTP transformation and sends it through
 * OmegaSDK; the SDK version is fixed, while the interface version and URL are added only when they
 * are non-null.
 */
package com.didi.map.nettransformation;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

class OmegaUtils {

    /**
     * 上报omega事件，对应omega的http事件
     *
     * @param version sdk接口版本
     * @param url     https url
     */
    static void trackNetTransformHttps2http(String version, String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("sdk_ver", "0.0.23");

        if (null != version) {
            map.put("trans_ver", version);
        }

        if (null != url) {
            map.put("trans_url", url);
        }

        OmegaSDK.trackEvent("net_transform_https2http", "", map);
    }

}
