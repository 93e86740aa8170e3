// Stand-in for the native navigation engine's data: an event on the matched route (where on the route's points it is).
package com.map.sdk.nav.libc.common;

public class DMKEventPoint {
    /** Index of the route point the event sits at. */
    public int geoIndex;

    public DMKEventPoint(int geoIndex) {
        this.geoIndex = geoIndex;
    }
}
