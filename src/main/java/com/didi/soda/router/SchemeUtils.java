/*
 * Static helpers that pull the query part out of a url, load its key=value pairs into a Bundle,
 * cut a url down to a prefix ending at a chosen slash, and strip end slashes from a path;
 * getParameterString yields the text handleParams expects.
 */
package com.didi.soda.router;

import android.os.Bundle;
import android.text.TextUtils;

class SchemeUtils {

    // 整数
    static final String INT_PATTERN = "^-?[1-9]\\d*$";
    // 浮点数
    static final String DOUBLE_PATTERN = "^[-]?[1-9]\\d*\\.\\d*|-0\\.\\d*[1-9]\\d*$";

    /**
     * 优先识别 ?&, 其次识别 ?
     */
    static String getParameterString(String loadUrl) {
        int startParams = loadUrl.indexOf("?&");
        // A "?&" found at index 0 leaves startParams at 0, which skips the plain "?" search and
        // ends in null.
        if (startParams > 0) {
            startParams += 2;
        }

        if (startParams == -1) {
            startParams = loadUrl.indexOf("?");
            if (startParams > 0) {
                startParams += 1;
            }
        }

        // E.g. "a?x=1" and "a?&x=1" both give "x=1"; a trailing "?" gives an empty string.
        if (startParams > 0) {
            return loadUrl.substring(startParams);
        } else {
            return null;
        }
    }

    static void handleParams(String params, Bundle bundle) {
        params = params.trim();
        String[] paramArray = params.split("&");

        for (String item : paramArray) {
            String[] itemArray = item.split("=");

            String key = itemArray != null && itemArray.length > 0 ? itemArray[0] : null;
            // Only the text between the first and second "=" is kept, so "a=b=c" stores "b"; pairs
            // with an empty key or value are dropped by putBundleParam.
            String value = itemArray != null && itemArray.length > 1 ? itemArray[1] : null;

            putBundleParam(bundle, key, value);
        }
    }

    /**
     * Returns the url prefix up to and including the (index + 1)-th "/" after the scheme,
     * or null if the url has fewer slashes.
     */
    static String getSchemeHub(String scheme, String url, int index) {
        int starIndex = scheme.length() + 1;

        for (int i = 0; i <= index; i++) {
            starIndex = url.indexOf("/", starIndex);
            if (starIndex != -1) {
                starIndex = starIndex + 1;
            } else {
                return null;
            }
        }

        return url.substring(0, starIndex);
    }

    private static void putBundleParam(Bundle bundle, String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
    }

    static String trimPath(String path) {
        // Strips at most one slash from each end, e.g. "/a/b/" gives "a/b" and "//a" gives "/a".
        int start = path.startsWith("/") ? 1 : 0;
        int end = path.endsWith("/") ? path.length() - 1 : path.length();

        return path.substring(start, end);
    }

}
