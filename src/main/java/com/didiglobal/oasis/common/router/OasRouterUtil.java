/*
 * Helpers that read an integer URI parameter and open a deeplink through DRouter, using the scheme
 * chosen for the running package.
 */
package com.didiglobal.oasis.common.router;

import android.content.Context;
import android.text.TextUtils;

import com.didi.drouter.api.DRouter;
import com.didi.sdk.util.DebugUtils;
import com.didiglobal.oasis.common.utils.OasUtils;

public class OasRouterUtil {

    public static int parseInt(String uriStr, int defaultValue) {
        if (TextUtils.isEmpty(uriStr)) return defaultValue;
        int value;
        // Input is trimmed before parsing, so " 42 " gives 42, and empty input returns the
        // default. A bad value such as "4x" rethrows in debug builds and returns the default
        // otherwise.
        try {
            value = Integer.parseInt(uriStr.trim());
        } catch (Exception e) {
            if (DebugUtils.isDebug()) {
                throw e;
            }
            e.printStackTrace();
            return defaultValue;
        }
        return value;
    }

    public static void navigation(Context context, String url, String param) {
        String scheme_deeplink = OasRouter.SCHEME_GLOBAL;
        if (OasUtils.isBrazilPackage(context)) {
            scheme_deeplink = OasRouter.SCHEME_BRAZIL;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(scheme_deeplink)
                .append("://")
                .append(url)
                .append(TextUtils.isEmpty(param) ? "" : param);
        DRouter.build(sb.toString()).start(context);
    }

}
