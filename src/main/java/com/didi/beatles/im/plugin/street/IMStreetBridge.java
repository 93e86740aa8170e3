/*
 * Passes a driver status to the host's invoke call under send_street_message and returns its
 * boolean result.
 */
package com.didi.beatles.im.plugin.street;

import com.didi.beatles.im.protocol.host.IMHostLoader;

public class IMStreetBridge {

    public static boolean sendStreetMessage(int driverStatus) {
        return IMHostLoader.getHost().invoke("send_street_message", driverStatus);
    }

}
