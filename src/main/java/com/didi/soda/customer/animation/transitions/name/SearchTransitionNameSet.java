package com.didi.soda.customer.animation.transitions.name;

/**
 * The transition name of the search box that the search page takes over as a shared element.
 */
public final class SearchTransitionNameSet {
    private SearchTransitionNameSet() {
    }

    public static String getNormalTransitionName() {
        return "customer_search_layout_normal";
    }
}
