/*
 * Builds deep-link URLs for the passenger app. getScheme picks a URL scheme from the app's package
 * name, and buildSwitchVamosUrl puts that scheme in front of a product-switch path with switchRole
 * and role as query parameters.
 */
package com.didi.global.vamos.pax.common.router;

import android.content.Context;
import android.net.Uri;

public class VasPsngerRouter {
    public final static String VAS_SCHEME = "taxis99OneTravel";
    public final static String VAS_HOST = "vamos";

    public final static String VAS_PATH_ROUTE_TO_SCENE = "/routetoscene";

    private static String SCHEME_ALL = "GuaranaOneTravel" + "|GlobalOneTravel" + "|globalOneTravel"
            + "|taxis99OneTravel";

    private static final String VAS_SCHEME_GLOBAL = "globalOneTravel";
    private static final String VAS_SCHEME_BRAZIL = "taxis99OneTravel";


    /**
     * Package names are compared without regard to case. A null context or any other package gives
     * an empty scheme.
     */
    public static String getScheme(Context context) {
        if (context == null) {
            return "";
        }
        String packageName = context.getPackageName();
        if ("com.didiglobal.passenger".equalsIgnoreCase(packageName)) {
            return VAS_SCHEME_GLOBAL;
        } else if ("com.quavaro".equalsIgnoreCase(packageName)) {
            return VAS_SCHEME_BRAZIL;
        }
        return "";
    }


    //构建切换到vamos的路由链接
    public static String buildSwitchVamosUrl(Context context,boolean switchVamos, String role) {
        return getScheme(context) + "://" + "one" + "/product/switch" + "?" +
                "switchRole=" + (switchVamos ? "1" : "0") + "&" +
                "role=" + Uri.encode(role);
    }

}
