// Stand-in for the native navigation library's settings (a host library that can't be had): the defaults the navigation SDK ships with.
package com.map.sdk.nav.libc.common;

/** Stand-in: the navigation library's camera and car-image settings, at their defaults. */
public final class ApolloUtil {

    private ApolloUtil() {
    }

    /** The closest zoom level while the camera follows the car heading up. */
    public static double getMaxCarHeadLevel() {
        return 18.0;
    }

    /** Whether the car is always drawn as its marker (no overlay image while following). */
    public static boolean shouldRemoveCarImage() {
        return false;
    }
}
