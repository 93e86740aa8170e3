/*
 * Operation-type codes for the passenger-get and driver-send street requests.
 */
package com.didi.beatles.im.plugin.street.net;

public class IMStreetApiConst {

    private IMStreetApiConst() {
    }

    public static final int OpTypePassengerGetStreet = 338;

    public static final int OpTypeDriverSendStreet = 339;
}
