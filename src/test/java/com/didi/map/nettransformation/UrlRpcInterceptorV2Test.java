/*
 * Checks that UrlRpcInterceptorV2.transform changes an https URL to http only while the Apollo
 * toggle UrlRpcInterceptorV2.TOGGLE is on. With the toggle off the URL is returned as given, and
 * an http URL is left as it is either way.
 */
package com.didi.map.nettransformation;

import com.didichuxing.apollo.sdk.Apollo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UrlRpcInterceptorV2Test {

    @Test
    public void httpsGoesOverHttpOnlyWhileTheToggleIsOn() {
        String url = "https://poimap.example.invalid/mapapi/poiinfo";
        assertEquals(url, UrlRpcInterceptorV2.transform(url));
        Apollo.setToggle(UrlRpcInterceptorV2.TOGGLE, true);
        try {
            assertEquals("http://poimap.example.invalid/mapapi/poiinfo", UrlRpcInterceptorV2.transform(url));
            assertEquals("http://a.example/x", UrlRpcInterceptorV2.transform("http://a.example/x"));
        } finally {
            // The toggle is global, so it is switched off again even when an assertion fails.
            Apollo.setToggle(UrlRpcInterceptorV2.TOGGLE, false);
        }
    }
}
