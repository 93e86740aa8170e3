/*
 * Holds default HTTPS base URLs for host groups as constants, each ending in a slash; the class is
 * final and package-private, so only code in this package reads them.
 */
package com.didi.travel.psnger.common.net.host;

final class DefaultHostGroup {

    /**
     * The route-track and car-sliding defaults share one base, as do the biz and resources
     * defaults below.
     */
    public static final String DEFAULT_DIDI_ROUTE_TRACK_HOST = "https://common.rides.example/";

    public static final String DEFAULT_DIDI_CARSLIDING_HOST = "https://common.rides.example/";

    public static final String DEFAULT_DIDI_PAY_ENTERPRISE_HOST = "https://esapi.rides.example/";

    public static final String DEFAULT_DIDI_BIZ_HOST_HTTPS = "https://api.rides.example/";

    public static final String DEFAULT_DIDI_RESOURCES_HOST_HTTPS = "https://api.rides.example/";

}
