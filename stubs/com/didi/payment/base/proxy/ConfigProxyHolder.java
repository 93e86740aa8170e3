// Stand-in for the payment SDK's page-router proxy, set by the host app; none is set here.
package com.didi.payment.base.proxy;

import android.app.Activity;

public final class ConfigProxyHolder {
    /** Opens host pages for the payment SDK. */
    public interface IGlobalPageRouterProxy {
        void toHomeActivity(Activity activity, boolean clearTop);
    }

    private static IGlobalPageRouterProxy pageRouterProxy;

    private ConfigProxyHolder() {
    }

    public static IGlobalPageRouterProxy getGlobalPageRouterProxy() {
        return pageRouterProxy;
    }
}
