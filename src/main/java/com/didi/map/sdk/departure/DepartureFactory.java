package com.didi.map.sdk.departure;

/**
 * Makes the departure pin component.
 */
public final class DepartureFactory {

    private DepartureFactory() {
    }

    public static IDepartureCompContract createCoreManager() {
        return new DepartureCoreManager();
    }
}
