package com.didi.map.sdk.env;

/**
 * Keys of the values the map pages keep in PaxEnvironment's cache.
 */
public enum CacheKey {
    /** The page on which the passenger started changing the pick-up point (a Page name). */
    CLICK_POSITION
}
