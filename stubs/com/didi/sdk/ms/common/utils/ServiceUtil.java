// Stand-in for the maker's mobile-services layer: finds a service implementation by type and alias through the service loader (none is registered here, so null).
package com.didi.sdk.ms.common.utils;

import com.didichuxing.foundation.spi.ServiceLoader;

public final class ServiceUtil {
    private ServiceUtil() {
    }

    public static <T> T getServiceImp(Class<T> type, String alias) {
        return ServiceLoader.load(type, alias).get();
    }
}
