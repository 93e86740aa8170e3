// Stand-in for the unified pay SDK (a payment host): text helpers of the pay pages.
package com.didi.unifiedPay.util;

import android.net.Uri;
import android.text.TextUtils;

public final class UnipayTextUtil {
    private UnipayTextUtil() {
    }

    /** The URL with one more query parameter. */
    public static String buildExtURLParams(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }
}
