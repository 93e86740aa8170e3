/*
 * Maps the service names "order" and "match_info" to fetchers that load an implementation through
 * the SPI ServiceLoader on first use and cache it. The static block fills the map once, when the
 * class loads. getSystemService finds a fetcher by name and passes the domain on as the loader
 * name. An unknown name returns null.
 */
package com.didiglobal.oasis.travel.psnger;

import com.didichuxing.foundation.spi.ServiceLoader;
import com.didiglobal.oasis.travel.psnger.core.matchinfo.PsngerMatchService;
import com.didiglobal.oasis.travel.psnger.core.order.PsngerOrderService;

import java.util.HashMap;

class ServiceRegistry {

    private static final HashMap<String, ServiceFetcher<?>> SYSTEM_SERVICE_FETCHERS;

    /**
     * The cache is per fetcher and is built only once. If the first call uses domain "a", a later
     * call with domain "b" still gets the "a" instance.
     */
    abstract static class StaticContextServiceFetcher<T> implements ServiceFetcher<T> {

        private T mCachedInstance;

        @Override
        public final T getService(String name) {
            // Locking on the fetcher ensures that concurrent first calls create only one instance.
            // If createService returns null, the next call tries again.
            synchronized (this) {
                if (mCachedInstance == null) {
                    mCachedInstance = createService(name);
                }
                return mCachedInstance;
            }
        }

        /**
         * Override this to create a new instance of the service.
         */
        public abstract T createService(String name);
    }

    interface ServiceFetcher<T> {
        T getService(String name);
    }

    private static <T> void registerService(String serviceName, Class<T> serviceClass,
                                                  ServiceFetcher<T> serviceFetcher) {
        // Registering a name that is already present replaces its earlier fetcher.
        SYSTEM_SERVICE_FETCHERS.put(serviceName, serviceFetcher);
    }

    static {
        SYSTEM_SERVICE_FETCHERS = new HashMap<String, ServiceFetcher<?>>();

        registerService("order", PsngerOrderService.class,
                new StaticContextServiceFetcher<PsngerOrderService>() {
                    @Override
                    public PsngerOrderService createService(String name) {
                        ServiceLoader<PsngerOrderService> loader = ServiceLoader.load(PsngerOrderService.class, name);
                        return loader.get();
                    }
        });

        registerService("match_info", PsngerMatchService.class,
                new StaticContextServiceFetcher<PsngerMatchService>() {
                    @Override
                    public PsngerMatchService createService(String name) {
                        ServiceLoader<PsngerMatchService> loader = ServiceLoader.load(PsngerMatchService.class, name);
                        return loader.get();
                    }
                });
    }

    /**
     * Gets a registered service by name.
     */
    public static Object getSystemService(String name) {
        return getSystemService(name, "");
    }

    public static Object getSystemService(String name, String domain) {
        final ServiceFetcher<?> fetcher = SYSTEM_SERVICE_FETCHERS.get(name);
        // A name not registered in the static block returns null rather than throwing.
        return fetcher != null ? fetcher.getService(domain) : null;
    }

    /**
     * The private constructor keeps the class static-only.
     */
    private ServiceRegistry() { }

}
