package com.didi.sdk.map.mappoiselect.intercept;

/**
 * How the pick-up interception behaves: after a pick-up was intercepted, no new interception
 * happens for time_limit minutes.
 */
public class InterceptConfig {

    private static final InterceptConfig INSTANCE = new InterceptConfig();

    /** Minutes between two interceptions. */
    public int time_limit = 5;

    public static InterceptConfig getInstance() {
        return INSTANCE;
    }
}
