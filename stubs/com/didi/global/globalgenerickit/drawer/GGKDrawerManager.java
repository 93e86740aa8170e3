// Stand-in for the maker's generic template kit: the kit's bottom drawer; none is open here, so dismissing does nothing.
package com.didi.global.globalgenerickit.drawer;

public final class GGKDrawerManager {
    private GGKDrawerManager() {
    }

    public static void dismissGGKDrawer() {
    }
}
