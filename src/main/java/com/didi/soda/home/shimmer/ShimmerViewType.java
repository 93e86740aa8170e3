package com.didi.soda.home.shimmer;

/**
 * The placeholder shapes a shimmer list can show while its page loads.
 */
public enum ShimmerViewType {
    /** Shop cards under the home filter bar (also the search results). */
    HOME_FILTER
}
