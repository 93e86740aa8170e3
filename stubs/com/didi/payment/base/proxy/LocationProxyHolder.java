// Stand-in for the payment SDK's location proxy, set by the host app; none is set here.
package com.didi.payment.base.proxy;

public final class LocationProxyHolder {
    /** Asks the host for a fresh position and its city id. */
    public interface ILocationProxy {
        void requestLocationAndCityId();
    }

    private static ILocationProxy proxy;

    private LocationProxyHolder() {
    }

    public static ILocationProxy getProxy() {
        return proxy;
    }

    public static void setProxy(ILocationProxy locationProxy) {
        proxy = locationProxy;
    }
}
